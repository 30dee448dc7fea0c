/*
 * Server reply model that adds one token string to BaseModel.
 */
package com.ellarex.facetoface.data.model;

public class AgoraToken extends BaseModel {
    private String token;

    public String getToken() {
        return token;
    }

}
