package com.ellarex.facetoface.event;

/**
 别人回答你后通知的
 */
public class MessageQAArrive {
}
