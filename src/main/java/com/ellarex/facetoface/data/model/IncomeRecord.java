/*
 * One read-only income entry: an addTime held as a long, an integer bean amount, an integer type,
 * a gift id string and an integer quantity.
 */
package com.ellarex.facetoface.data.model;

public class IncomeRecord {
    private long addTime;
    private int beanAmount;
    private int type;
    private String giftId;
    private int quantity;

    public long getAddTime() {
        return addTime;
    }

    public int getBeanAmount() {
        return beanAmount;
    }

    public int getType() {
        return type;
    }

    public String getGiftId() {
        return giftId;
    }

    public int getQuantity() {
        return quantity;
    }

}
