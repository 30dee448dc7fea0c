/*
 * Server reply model with two int codes, auditStatus and showStatus, each 0 when unset.
 */
package com.ellarex.facetoface.data.model;

public class CheckStatus extends BaseModel {
    private int auditStatus;
    private int showStatus;

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getShowStatus() {
        return showStatus;
    }

}
