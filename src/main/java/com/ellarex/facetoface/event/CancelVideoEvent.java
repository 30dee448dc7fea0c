package com.ellarex.facetoface.event;

/**
 * 取消视频
 */
public class CancelVideoEvent {
}
