/*
 * A question text plus its list of QaAnswer options; the getter returns the stored list, or null
 * when absent.
 */
package com.ellarex.facetoface.data.model;

import java.util.List;

public class QaMessage {
    private String questionContent;
    private List<QaAnswer> answers;

    public String getQuestionContent() {
        return questionContent;
    }

    public List<QaAnswer> getAnswers() {
        return answers;
    }

}
