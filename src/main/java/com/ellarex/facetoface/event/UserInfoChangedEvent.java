package com.ellarex.facetoface.event;

/**
 * 更新用户的个人信息时
 编辑视频，编辑相册  更新用户的
 个人信息是，本地广播更新
 */
public class UserInfoChangedEvent {
}
