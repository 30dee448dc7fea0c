/*
 * Response model that adds two separate lists of THostAutoReply entries, type1Reply and
 * type2Reply, plus a message string to BaseModel. All three are read-only and null when absent.
 */
package com.ellarex.facetoface.data.model;

import java.util.List;

public class HostAutoReplyBean extends BaseModel {
    private List<THostAutoReply> type1Reply;
    private List<THostAutoReply> type2Reply;
    private String msg;

    public List<THostAutoReply> getType1Reply() {
        return type1Reply;
    }

    public List<THostAutoReply> getType2Reply() {
        return type2Reply;
    }

    public String getMsg() {
        return msg;
    }

}
