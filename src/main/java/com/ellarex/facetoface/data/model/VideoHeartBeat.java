/*
 * Adds a heartbeat result to BaseModel: two status strings and the int avalibleSeconds, all
 * read-only.
 */
package com.ellarex.facetoface.data.model;

public class VideoHeartBeat extends BaseModel {
    private String connectStatus;
    private String beanStatus;
    private int avalibleSeconds;

    public String getConnectStatus() {
        return connectStatus;
    }

    public String getBeanStatus() {
        return beanStatus;
    }

    public int getAvalibleSeconds() {
        return avalibleSeconds;
    }

}
