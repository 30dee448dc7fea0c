package com.ellarex.facetoface.event;

/**
 * 提问事件，提问后关闭其他页面
 */
public class AdviceEvent {


}
