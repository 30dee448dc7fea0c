/*
 * One auto-reply entry whose fields are all Strings, including audioSecond and the two status
 * fields, so any numeric check needs parsing first. useStatus is the only field with a setter, so
 * it is the one value code can change on an entry it already holds, for example to switch an
 * entry's use state inside a list.
 */
package com.ellarex.facetoface.data.model;

public class THostAutoReply {
    private String guid;
    private String contentType;
    private String content;
    private String audioSecond;
    private String auditStatus;
    private String useStatus;

    public String getGuid() {
        return guid;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public String getAudioSecond() {
        return audioSecond;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

}
