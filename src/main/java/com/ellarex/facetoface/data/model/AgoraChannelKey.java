/*
 * Server reply model that adds one channel key string to BaseModel.
 */
package com.ellarex.facetoface.data.model;

public class AgoraChannelKey extends BaseModel {
    private String key;

    public String getKey() {
        return key;
    }

}
