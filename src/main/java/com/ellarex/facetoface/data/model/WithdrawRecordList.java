/*
 * Adds a list of WithdrawRecord entries to BaseModel and hands it out by reference.
 */
package com.ellarex.facetoface.data.model;

import java.util.List;

public class WithdrawRecordList extends BaseModel {
    private List<WithdrawRecord> listRecord;

    public List<WithdrawRecord> getListRecord() {
        return listRecord;
    }

}
