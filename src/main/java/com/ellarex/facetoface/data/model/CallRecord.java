/*
 * Server reply model listing VideoRecord entries; the list stays null when unset.
 */
package com.ellarex.facetoface.data.model;

import java.util.List;

public class CallRecord extends BaseModel {
    private List<VideoRecord> listRecord;

    public List<VideoRecord> getListRecord() {
        return listRecord;
    }

}
