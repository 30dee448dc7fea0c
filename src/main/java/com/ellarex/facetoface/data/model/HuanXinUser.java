/*
 * Holds one conversation row for the chat list and orders rows so that sorting a list of them puts
 * the newest conversation first. The full constructor copies in every field except select.
 * compareTo depends on parseTime, which turns a missing or non-numeric msgTime into 0, so such
 * rows sort after every row with a positive time.
 */
package com.ellarex.facetoface.data.model;

/**
 * A conversation partner as kept in the local account table: IM id, name, avatar, IM account,
 * read flag, last message, unread count, last message time and message kind (extendType).
 * select is only the list's check mark and is not stored.
 */
public class HuanXinUser implements Comparable<HuanXinUser> {
    private String hxId;
    private String hxName;
    private String hxIcon;
    private String account;
    private String isRead;
    private String lastMsg;
    private int msgNum;
    private String msgTime;
    private int extendType;
    /**
     * Left out of the nine-argument constructor, so it starts false on every new object and
     * changes only through setSelect.
     */
    private boolean select;

    /**
     * The no-argument constructor leaves every field null, zero or false until the setters fill it
     * in.
     */
    public HuanXinUser() {
    }

    public HuanXinUser(String hxId, String hxName, String hxIcon, String account, String isRead, String lastMsg, int msgNum, String msgTime, int extendType) {
        this.hxId = hxId;
        this.hxName = hxName;
        this.hxIcon = hxIcon;
        this.account = account;
        this.isRead = isRead;
        this.lastMsg = lastMsg;
        this.msgNum = msgNum;
        this.msgTime = msgTime;
        this.extendType = extendType;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getHxName() {
        return hxName;
    }

    public void setHxName(String hxName) {
        this.hxName = hxName;
    }

    public String getHxIcon() {
        return hxIcon;
    }

    public void setHxIcon(String hxIcon) {
        this.hxIcon = hxIcon;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public int getExtendType() {
        return extendType;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Newest conversation first: msgTime holds the last message time in milliseconds as text.
     */
    @Override
    public int compareTo(HuanXinUser other) {
        // The arguments are swapped (other before this) to get descending order: with this.msgTime
        // "2000" and other.msgTime "1000", Long.compare(1000, 2000) is negative, so this row sorts
        // first. Long.compare avoids the overflow that subtracting two far-apart longs could
        // cause.
        return Long.compare(parseTime(other.msgTime), parseTime(msgTime));
    }

    /**
     * Turns a time string into a long for comparison. Two rows whose times both fail to parse each
     * give 0, so they compare as equal.
     */
    private static long parseTime(String time) {
        try {
            // trim() lets text such as " 42 " parse to 42; null returns 0 without attempting a
            // parse.
            return time == null ? 0L : Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            // Text that is not a whole number, such as "" or "12.5", lands here and gives 0, so
            // compareTo never throws on bad time data.
            return 0L;
        }
    }

}
