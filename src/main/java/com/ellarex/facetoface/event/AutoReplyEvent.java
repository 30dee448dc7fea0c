package com.ellarex.facetoface.event;

/**
 * 自动回复项目中，点击项目后关闭与其有关的activity的
 * 的事件
 */
public class AutoReplyEvent {

}
