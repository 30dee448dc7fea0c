/*
 * Response model that adds the user's UserDetail and a message string to BaseModel; both are
 * read-only.
 */
package com.ellarex.facetoface.data.model;

public class Login extends BaseModel {
    private UserDetail userDetail;
    private String msg;

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public String getMsg() {
        return msg;
    }

}
