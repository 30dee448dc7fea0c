/*
 * Response model that adds a single read-only nickname string to BaseModel.
 */
package com.ellarex.facetoface.data.model;

public class NickName extends BaseModel {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

}
