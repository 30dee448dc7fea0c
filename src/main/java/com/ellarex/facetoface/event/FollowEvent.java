package com.ellarex.facetoface.event;

/**
 * 添加关注后的事件
 */
public class FollowEvent {

}
