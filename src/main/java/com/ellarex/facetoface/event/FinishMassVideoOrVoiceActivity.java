package com.ellarex.facetoface.event;

/**
 * 如果媒体界面出事话费
 */
public class FinishMassVideoOrVoiceActivity {
}
