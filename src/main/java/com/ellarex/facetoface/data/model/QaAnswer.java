/*
 * One read-only answer option: an id, an answer string and content text, each null when not set.
 */
package com.ellarex.facetoface.data.model;

public class QaAnswer {
    private String answerId;
    private String answer;
    private String content;

    public String getAnswerId() {
        return answerId;
    }

    public String getAnswer() {
        return answer;
    }

    public String getContent() {
        return content;
    }

}
