/*
 * Response model that adds only a UserDetail to BaseModel, read through its getter.
 */
package com.ellarex.facetoface.data.model;

public class MyInfo extends BaseModel {
    private UserDetail userDetail;

    public UserDetail getUserDetail() {
        return userDetail;
    }

}
