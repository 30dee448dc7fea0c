/*
 * Response model that adds one long countDown value to BaseModel, zero when absent.
 */
package com.ellarex.facetoface.data.model;

public class SendVideoOrVoiceHostInfor extends BaseModel {
    private long countDown;

    public long getCountDown() {
        return countDown;
    }

}
