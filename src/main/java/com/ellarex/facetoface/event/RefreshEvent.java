package com.ellarex.facetoface.event;

/**
 *1、在我们重新链接时，进行一定的修改数据
 2、在我们刷新引物七时
 */
public class RefreshEvent {
}
