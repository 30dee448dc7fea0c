package com.ellarex.facetoface.event;

    /**
     * 开始视频或语音
     */
    public class StartVideoEvent {
    }
