package com.ellarex.facetoface.event;

/**
 * 接受或拒绝图片或语音私聊邀请
 */
public class OpenPhotoEvent {
}
