// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate.chat;

/**
 * Client options passed to EMClient.init. The stand-in only keeps the values.
 */
public class EMOptions {

    private boolean sortMessageByServerTime = true;
    private boolean requireAck = true;
    private String miPushAppId;
    private String miPushAppKey;

    public EMOptions() {
    }

    public void setSortMessageByServerTime(boolean sortByServerTime) {
        this.sortMessageByServerTime = sortByServerTime;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setMipushConfig(String appId, String appKey) {
        this.miPushAppId = appId;
        this.miPushAppKey = appKey;
    }

    boolean isSortMessageByServerTime() {
        return sortMessageByServerTime;
    }

    boolean isRequireAck() {
        return requireAck;
    }

    String getMiPushAppId() {
        return miPushAppId;
    }

    String getMiPushAppKey() {
        return miPushAppKey;
    }
}
