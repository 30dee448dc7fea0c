/*
 * Holds one chat line: the sender's nickname, the text and an int type. The fields can be set one
 * at a time or all at once.
 */
package com.ellarex.facetoface.data.model;

/**
 * One line of the chat shown over a video call: type 0 text, 1 gift.
 */
public class VideoMsg {
    private String nickname;
    private String message;
    private int type;

    /**
     * The empty constructor leaves both strings null and type 0, which the class comment maps to a
     * text line.
     */
    public VideoMsg() {
    }

    public VideoMsg(String nickname, String message, int type) {
        this.nickname = nickname;
        this.message = message;
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
