/*
 * Bundles two message objects, a user account and a guid into one value that is fixed at
 * construction. Each getter returns its part as it was given, and toString renders all four on one
 * line.
 */
package com.ellarex.facetoface.event;

import com.ellarex.facetoface.data.model.QaMessage;
import com.ellarex.facetoface.data.model.QaMsg;

/**
 * 发件人用来传递的数据集合，界面可以根据接受到的信息再次更改
 */
public class QAEvent {
    private QaMessage qaMessage;
    private String userAccount;
    private String guid;
    private QaMsg qaMsg;

    /**
     * Each argument is stored exactly as passed, so null is accepted, and toString then prints
     * null for that part.
     */
    public QAEvent(QaMessage qaMessage, String userAccount, String guid, QaMsg qaMsg) {
        this.qaMessage = qaMessage;
        this.userAccount = userAccount;
        this.guid = guid;
        this.qaMsg = qaMsg;
    }

    public QaMessage getQaMessage() {
        return qaMessage;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getGuid() {
        return guid;
    }

    public QaMsg getQaMsg() {
        return qaMsg;
    }

    @Override
    public String toString() {
        // The two string fields are wrapped in single quotes, while the two message objects appear
        // through their own toString.
        return "QAEvent{" +
                "qaMessage=" + qaMessage +
                ", userAccount='" + userAccount + '\'' +
                ", guid='" + guid + '\'' +
                ", qaMsg=" + qaMsg +
                '}';
    }
}
