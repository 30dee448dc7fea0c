/*
 * Pairs a UserBase with a long record time, both read-only.
 */
package com.ellarex.facetoface.data.model;

public class VideoRecord {
    private UserBase userBase;
    private long recordTime;

    public UserBase getUserBase() {
        return userBase;
    }

    public long getRecordTime() {
        return recordTime;
    }

}
