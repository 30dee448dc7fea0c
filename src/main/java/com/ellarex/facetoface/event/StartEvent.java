package com.ellarex.facetoface.event;

//第一次登录
public class StartEvent {
}
