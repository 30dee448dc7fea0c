package com.ellarex.facetoface.event;

/**
 * 在录播放事件之前
 */
public class RecordImageEvent {
}
