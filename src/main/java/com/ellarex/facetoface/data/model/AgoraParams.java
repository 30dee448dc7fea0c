package com.ellarex.facetoface.data.model;

/**
 * Caller details sent as JSON with an Agora call invite and read back by the callee.
 * inviteType 1 marks a mass (group) call; price and myVideo travel only to the other side.
 */
public class AgoraParams {
    private long uId;
    private String nickname;
    private String imgageUrl;
    private int type;
    private int inviteType;
    private long time;
    private int price;
    private String myVideo;

    public AgoraParams() {
    }

    /**
     * This is the invite constructor: it sets inviteType, while price and myVideo stay 0 and null.
     */
    public AgoraParams(long uId, String nickname, String imgageUrl, int type, int inviteType, long time) {
        this.uId = uId;
        this.nickname = nickname;
        this.imgageUrl = imgageUrl;
        this.type = type;
        this.inviteType = inviteType;
        this.time = time;
    }

    /**
     * This constructor carries price and video, but inviteType stays 0, so the invite is never a
     * mass call.
     */
    public AgoraParams(long uId, String nickname, String imgageUrl, int type, int price, long time, String myVideo) {
        this.uId = uId;
        this.nickname = nickname;
        this.imgageUrl = imgageUrl;
        this.type = type;
        this.price = price;
        this.time = time;
        this.myVideo = myVideo;
    }

    public long getuId() {
        return uId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImgageUrl() {
        return imgageUrl;
    }

    public int getType() {
        return type;
    }

    public int getInviteType() {
        return inviteType;
    }

    public long getTime() {
        return time;
    }

}
