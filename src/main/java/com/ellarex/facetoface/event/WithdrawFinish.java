package com.ellarex.facetoface.event;

/**
 * 进行账号绑定后启动事件
 */
public class WithdrawFinish {

}
