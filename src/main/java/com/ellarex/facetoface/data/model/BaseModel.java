/*
 * Base reply bean holding the isSucceed flag as a string, which FaceBookIntoModel and IsFollow
 * inherit.
 */
package com.ellarex.facetoface.data.model;

public class BaseModel {

    private String isSucceed;

    public String getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(String isSucceed) {
        this.isSucceed = isSucceed;
    }
}
