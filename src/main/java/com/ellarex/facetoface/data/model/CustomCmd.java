/*
 * The sender fills the object through its setters before it is turned into JSON. Only the sender
 * account and type have getters, so code reading a parsed command through this class sees just
 * those two fields.
 */
package com.ellarex.facetoface.data.model;

/**
 * The JSON body of a command (cmd) message: typing notices and other signals between two users.
 */
public class CustomCmd {
    private String sendUserAccount;
    private String sendUserId;
    private String sendUserImageUrl;
    private String content;
    /**
     * Like sendUserId, sendUserImageUrl and content, this field has a setter but no getter here.
     */
    private String reservedField;
    /**
     * An int, so it is 0 when unset or missing from the JSON.
     */
    private int type;

    public String getSendUserAccount() {
        return sendUserAccount;
    }

    public void setSendUserAccount(String sendUserAccount) {
        this.sendUserAccount = sendUserAccount;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSendUserImageUrl(String sendUserImageUrl) {
        this.sendUserImageUrl = sendUserImageUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReservedField(String reservedField) {
        this.reservedField = reservedField;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
