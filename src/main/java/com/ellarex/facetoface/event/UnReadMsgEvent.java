package com.ellarex.facetoface.event;

/**
 * 我们在开启界面之前，我们先判断免费是否执行
 * 然后直接
 */
public class UnReadMsgEvent {
}
