package com.ellarex.facetoface.event;

/**
 打招呼成功 删除匹配到的用户后，
 向前一页面发送通知
 */
public class SayHelloEvent {
}
