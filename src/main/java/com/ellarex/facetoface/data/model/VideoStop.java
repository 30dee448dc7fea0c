/*
 * Adds a float total income and an int bean count to BaseModel, both read-only.
 */
package com.ellarex.facetoface.data.model;

public class VideoStop extends BaseModel {
    private float totalIncome;
    private int beanCount;

    public float getTotalIncome() {
        return totalIncome;
    }

    public int getBeanCount() {
        return beanCount;
    }

}
