// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate.chat;

/**
 * Client options passed to EMClient.init. The stand-in, with no server and no push, uses none of
 * them.
 */
public class EMOptions {

    public EMOptions() {
    }

    public void setSortMessageByServerTime(boolean sortByServerTime) {
    }

    public void setRequireAck(boolean requireAck) {
    }

    public void setMipushConfig(String appId, String appKey) {
    }
}
