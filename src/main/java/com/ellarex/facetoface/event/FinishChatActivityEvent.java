package com.ellarex.facetoface.event;

/**
 * 结束互sayhello页面
 */
public class FinishChatActivityEvent {
}
