/*
 * Response model that adds two integers, beanStatus and beanCount, to BaseModel; both read as zero
 * when absent.
 */
package com.ellarex.facetoface.data.model;

public class SendGiftsType extends BaseModel {
    private int beanStatus;
    private int beanCount;

    public int getBeanStatus() {
        return beanStatus;
    }

    public int getBeanCount() {
        return beanCount;
    }

}
