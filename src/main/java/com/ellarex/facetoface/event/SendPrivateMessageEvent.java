package com.ellarex.facetoface.event;

/**
 * 私聊，发送了消息，计入聊天列表后在parent
 activity中调用
 该聊天中
 refreshchatlist
 中
 */
public class SendPrivateMessageEvent {
}
