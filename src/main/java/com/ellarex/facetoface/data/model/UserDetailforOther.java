/*
 * Response model that adds a UserDetail and an isSucced value to BaseModel; isSucced is text, not
 * a boolean.
 */
package com.ellarex.facetoface.data.model;

public class UserDetailforOther extends BaseModel {
    private String isSucced;
    private UserDetail userDetail;

    public String getIsSucced() {
        return isSucced;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

}
