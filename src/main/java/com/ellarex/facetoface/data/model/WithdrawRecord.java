/*
 * Holds one withdrawal entry: an int bean amount, a long record time and an int audit status, all
 * read-only.
 */
package com.ellarex.facetoface.data.model;

public class WithdrawRecord {
    private int withdrawBeanAmount;
    private long recordTime;
    private int auditStatus;

    public int getWithdrawBeanAmount() {
        return withdrawBeanAmount;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

}
