package com.ellarex.facetoface.event;

/**
 * 首先在刷新token后停止
 * 记录使用权限前不能
 */
public class PauseEvent {
}
