/*
 * Response model that wraps the list of IncomeRecord entries under incomeFlowList; the getter
 * returns that stored list, or null when unset.
 */
package com.ellarex.facetoface.data.model;

import java.util.List;

public class IncomeRecordList extends BaseModel {
    private List<IncomeRecord> incomeFlowList;

    public List<IncomeRecord> getIncomeFlowList() {
        return incomeFlowList;
    }

}
