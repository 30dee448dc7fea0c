/*
 * Message bean holding sender and receiver details, base and extended type, content, a url, an
 * audio length and an ext string map. Only content has a getter and setter here. toString renders
 * every field, so it is the one place where the other fields can be read.
 */
package com.ellarex.facetoface.data.model;

import java.util.Map;

public class ResultMessage {
    private String msgId;
    private String sendUserName;
    private String sendUserIcon;
    private String sendUserId;
    private String sendUserFrom;
    private String sendTime;
    private String sendUserAccount;
    private String recvUserAccount;
    private String recvUserName;
    private String recvUserIcon;
    private String recvUserId;
    private String recvUserFrom;
    private String baseType;
    private String extendType;
    private String content;
    private String url;
    private String audioSeconds;
    /**
     * Holds extra key/value pairs. toString prints it through Map.toString without quotes, or as
     * null when it is unset.
     */
    private Map<String, String> ext;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Each string field is wrapped in single quotes. Java string concatenation turns a null field
     * into the text null, so an unset msgId prints as msgId='null' and a msgId of 7 prints as
     * msgId='7'.
     */
    @Override
    public String toString() {
        return "ResultMessage{" +
                "msgId='" + msgId + '\'' +
                ", sendUserName='" + sendUserName + '\'' +
                ", sendUserIcon='" + sendUserIcon + '\'' +
                ", sendUserId='" + sendUserId + '\'' +
                ", sendUserFrom='" + sendUserFrom + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", sendUserAccount='" + sendUserAccount + '\'' +
                ", recvUserAccount='" + recvUserAccount + '\'' +
                ", recvUserName='" + recvUserName + '\'' +
                ", recvUserIcon='" + recvUserIcon + '\'' +
                ", recvUserId='" + recvUserId + '\'' +
                ", recvUserFrom='" + recvUserFrom + '\'' +
                ", baseType='" + baseType + '\'' +
                ", extendType='" + extendType + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", audioSeconds='" + audioSeconds + '\'' +
                ", ext=" + ext +
                '}';
    }
}
