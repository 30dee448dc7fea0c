/*
 * Response model that adds one UserBase to BaseModel, read through getUserBase.
 */
package com.ellarex.facetoface.data.model;

public class UpLoadMyInfo extends BaseModel {
    private UserBase userBase;

    public UserBase getUserBase() {
        return userBase;
    }

}
