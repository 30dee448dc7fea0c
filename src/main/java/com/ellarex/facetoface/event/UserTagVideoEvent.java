package com.ellarex.facetoface.event;

/**
 * 是否匹配女流荣誉私聊模
 */
public class UserTagVideoEvent {
}
