package com.ellarex.facetoface.event;

/**
 * 在1、2中（双开）下的回复
 *
 */
public class ReplyEvent {
}
