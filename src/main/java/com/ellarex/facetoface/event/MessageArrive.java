/*
 * Carries one message string, given to the constructor and returned unchanged by getMessage.
 */
package com.ellarex.facetoface.event;

/**
 *
 有消息到来
 */
public class MessageArrive {
    private String message;

    public MessageArrive(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
