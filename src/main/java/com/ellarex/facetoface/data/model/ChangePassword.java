/*
 * Server reply model whose only field of its own is a msg text.
 */
package com.ellarex.facetoface.data.model;

public class ChangePassword extends BaseModel {
    private String msg;

    public String getMsg() {
        return msg;
    }

}
