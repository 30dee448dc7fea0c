// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate.chat;

/**
 * Command (transparent) body carrying an action string.
 */
public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    @Override
    EMMessageBody copy() {
        return new EMCmdMessageBody(action);
    }

    /**
     * Format the app parses (HyphenateHelper.onCmdMessageReceived): {@code cmd:"<action>"}. It
     * drops the first 4 characters, then the quote at each end, to get the action back.
     */
    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
