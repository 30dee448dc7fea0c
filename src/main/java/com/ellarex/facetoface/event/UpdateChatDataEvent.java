/*
 * Carries the id of one chat, fixed at construction and read through getChatId.
 */
package com.ellarex.facetoface.event;

/**
 * 发送了消息时发生的事件
 */
public class UpdateChatDataEvent {
    private String chatId;

    public UpdateChatDataEvent(String chatId) {
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }

}
