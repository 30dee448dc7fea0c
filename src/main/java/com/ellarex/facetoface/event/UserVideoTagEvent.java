package com.ellarex.facetoface.event;

/**
 * 对一对聊天的权限进行改变
 刚进登录，进行设置，而且会一直进行监听
 */
class UserVideoTagEvent {
}
