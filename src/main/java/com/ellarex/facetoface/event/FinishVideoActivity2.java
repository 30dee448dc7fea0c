package com.ellarex.facetoface.event;

/**
 * 可能发给两个media界面，结束其中一个
 */
public class FinishVideoActivity2 {
}
