package com.ellarex.facetoface.event;

/**
 * Posted when a call screen closes so the chat with the other side can be opened again:
 * the other side's user id, IM account, nickname and avatar URL, and a kind (0 from every poster).
 */
public class FinishVideoToChatActivityEvent {
    private long userId;
    private String account;
    private String nickname;
    private String avatarUrl;
    private int type;

    /**
     * There are no setters, so every subscriber sees the values exactly as the poster built them.
     */
    public FinishVideoToChatActivityEvent(long userId, String account, String nickname, String avatarUrl, int type) {
        this.userId = userId;
        this.account = account;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getType() {
        return type;
    }
}
