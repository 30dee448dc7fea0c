/*
 * Server reply model that wraps one ResultMessage, which is null until filled.
 */
package com.ellarex.facetoface.data.model;

public class CheckTextModel extends BaseModel {
    private ResultMessage resultMessage;

    public ResultMessage getResultMessage() {
        return resultMessage;
    }

}
