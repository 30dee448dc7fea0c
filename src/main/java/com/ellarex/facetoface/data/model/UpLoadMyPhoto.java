/*
 * Response model that adds one UserPhoto to BaseModel, read through getUserPhoto.
 */
package com.ellarex.facetoface.data.model;

public class UpLoadMyPhoto extends BaseModel {
    private UserPhoto userPhoto;

    public UserPhoto getUserPhoto() {
        return userPhoto;
    }

}
