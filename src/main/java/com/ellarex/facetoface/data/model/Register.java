/*
 * Response model that adds one UserBase to BaseModel, exposed through its getter.
 */
package com.ellarex.facetoface.data.model;

public class Register extends BaseModel {
    private UserBase userBase;

    public UserBase getUserBase() {
        return userBase;
    }

}
