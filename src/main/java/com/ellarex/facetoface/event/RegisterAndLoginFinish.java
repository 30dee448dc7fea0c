package com.ellarex.facetoface.event;

/**
 * 登录和注册界面结束事件
 */
public class RegisterAndLoginFinish {
}
