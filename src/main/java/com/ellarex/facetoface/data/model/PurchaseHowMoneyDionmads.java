/*
 * Response model that adds three integer status values, remoteStatus, payIntercept and beanStatus,
 * to BaseModel; each reads as zero when absent.
 */
package com.ellarex.facetoface.data.model;

public class PurchaseHowMoneyDionmads extends BaseModel {
    private int remoteStatus;
    private int payIntercept;
    private int beanStatus;

    public int getRemoteStatus() {
        return remoteStatus;
    }

    public int getPayIntercept() {
        return payIntercept;
    }

    public int getBeanStatus() {
        return beanStatus;
    }

}
