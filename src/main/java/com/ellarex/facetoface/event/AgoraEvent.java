/*
 * Mutable holder with four public fields: type, channelName, guid and content. Setters write them
 * and getContent reads content back. Any field left unset stays null, and type stays 0.
 */
package com.ellarex.facetoface.event;

public class AgoraEvent {
    public int type;
    public String channelName;
    public String guid;//当前频道对方的guid

    public void setType(int type) {
        this.type = type;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    public String content;

    public void setGuid(String guid) {
        this.guid = guid;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
