package com.ellarex.facetoface.event;

/**
 * 消息产生
 */
public class MessageArriveNotChatActivity {
}
