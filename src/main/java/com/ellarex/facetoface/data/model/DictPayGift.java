/*
 * Read-only gift entry with an id, name, image URL and an integer price; no setter or constructor
 * fills these fields here.
 */
package com.ellarex.facetoface.data.model;

public class DictPayGift {
    private String giftId;
    private String giftName;
    private String giftUrl;
    private int price;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getPrice() {
        return price;
    }

}
