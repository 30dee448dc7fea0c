package com.ellarex.facetoface.event;

/**
 聊天购买礼物成功后发送的事件
 */
public class GiftSendEvent {

}
