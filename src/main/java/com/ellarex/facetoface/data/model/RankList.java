/*
 * One rank entry that pairs a user's UserBase with their UserMend; both are read-only.
 */
package com.ellarex.facetoface.data.model;

public class RankList {
    private UserBase userBase;
    private UserMend userMend;

    public UserBase getUserBase() {
        return userBase;
    }

    public UserMend getUserMend() {
        return userMend;
    }

}
