package com.ellarex.facetoface.event;

//接受的视频或语音的邀请
public class OpenVideoEvent {
}
