package com.ellarex.facetoface.event;

/**
 * 结束搜索fragment
 */
public class SearchEvent {

}
