package com.ellarex.facetoface.event;

//删除消息后
public class MessageDeleteEvent {

}
