package com.ellarex.facetoface.event;

/**
 * 模式设置结束上一个
 */
public class FinishFirstPageEvent {
}
