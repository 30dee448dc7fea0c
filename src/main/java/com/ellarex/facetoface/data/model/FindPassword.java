/*
 * Response model that adds an account and a password to BaseModel, both exposed only through
 * getters.
 */
package com.ellarex.facetoface.data.model;

public class FindPassword extends BaseModel {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

}
