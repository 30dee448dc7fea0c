/*
 * Carries an unread count in a public int field that the constructor sets.
 */
package com.ellarex.facetoface.event;

/**
 * MainActivity 获取活动中心未读消息
 */
public class UnreadMsgChangedEvent {
    public int count;

    public UnreadMsgChangedEvent(int count) {
        this.count = count;
    }
}
