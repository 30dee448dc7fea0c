package com.ellarex.facetoface.event;

/**
 * 选择相册开启权限，
 */
public class FinishEvent {

}
