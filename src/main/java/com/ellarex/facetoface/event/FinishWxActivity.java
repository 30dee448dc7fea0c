package com.ellarex.facetoface.event;

/**
 * 结束微信页面
 */
public class FinishWxActivity {
}
