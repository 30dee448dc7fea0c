package com.ellarex.facetoface.data.model;

/**
 * A question message and whether it still waits for an answer (flag 1), as kept in the local qa table.
 */
public class QaMsg {
    /**
     * userId is text here, while NettyMessage carries user ids as long. Convert when building one
     * from the other.
     */
    private String msgId;
    private String userId;
    private int flag;

    public QaMsg() {
    }

    public QaMsg(String msgId, String userId, int flag) {
        this.msgId = msgId;
        this.userId = userId;
        this.flag = flag;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
