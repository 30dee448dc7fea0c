package com.ellarex.facetoface.event;

/**
 * 查看私聊详情
 */
public class SeeDetailEvent {
}
