/*
 * Body of one chat message, holding sender, receiver, timing, media and gift data. The id,
 * receiver, baseType, content, url, media and gift fields have getters only. The sender details,
 * sendTime, extendType, withdraw, notice and ext can be changed after creation, so code can fill
 * in or adjust those parts on an existing message. The getter and setter for ext hand over the
 * same map object, so a change made through either is seen through the other.
 */
package com.ellarex.facetoface.data.model;

import java.util.Map;

/**
 * The JSON body of a chat message. baseType is the media kind (1/2 text, 3 picture, 4 video),
 * extendType the business kind (private message, gift, call, voice...).
 */
public class NettyMessage {
    private String msgId;
    /**
     * The user ids are longs, while msgId and giftId are held as Strings.
     */
    private long sendUserId;
    private String sendUserName;
    private String sendUserIcon;
    private String sendUserAccount;
    private long recvUserId;
    /**
     * The send time is kept as text, not as a number, so any ordering or arithmetic on it needs
     * parsing by the caller.
     */
    private String sendTime;
    private int baseType;
    private int extendType;
    private String content;
    private String url;
    /**
     * Whole seconds only; a fractional length cannot be stored.
     */
    private int audioSeconds;
    private String thumbnail;
    private String giftId;
    private String qaContent;
    private int hostCallTag;
    private int isUrl;
    /**
     * withdraw and notice are plain ints with setters, so code can mark an existing message in
     * place without building a new one.
     */
    private int withdraw;
    private int notice;
    private int type;
    /**
     * Null until setExt is called or it is filled from outside this class, so readers of getExt
     * should check for null before use.
     */
    private Map<String, String> ext;

    public String getMsgId() {
        return msgId;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserIcon() {
        return sendUserIcon;
    }

    public void setSendUserIcon(String sendUserIcon) {
        this.sendUserIcon = sendUserIcon;
    }

    public String getSendUserAccount() {
        return sendUserAccount;
    }

    public void setSendUserAccount(String sendUserAccount) {
        this.sendUserAccount = sendUserAccount;
    }

    public long getRecvUserId() {
        return recvUserId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getBaseType() {
        return baseType;
    }

    public int getExtendType() {
        return extendType;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getAudioSeconds() {
        return audioSeconds;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getQaContent() {
        return qaContent;
    }

    public int getHostCallTag() {
        return hostCallTag;
    }

    public int getIsUrl() {
        return isUrl;
    }

    public int getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public int getType() {
        return type;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

}
