/*
 * Server reply model that adds one int, isBlock, to BaseModel.
 */
package com.ellarex.facetoface.data.model;

public class BlockBean extends BaseModel {
    private int isBlock;

    public int getIsBlock() {
        return isBlock;
    }

}
