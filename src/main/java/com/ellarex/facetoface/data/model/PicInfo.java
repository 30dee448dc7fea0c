package com.ellarex.facetoface.data.model;

/**
 * A gift as sent in a chat message (JSON) and cached in the local gift table.
 * picNum is the number of gifts sent.
 */
public class PicInfo {
    private String picId;
    private String picName;
    /**
     * Price and count are text. Example: picPrice "10" and picNum "3" must be parsed before
     * computing a total of 30.
     */
    private String picPrice;
    private String picNum;
    private String picIcon;

    public PicInfo() {
    }

    /**
     * picNum has no setter, so this constructor is the only way to set it outside reflection.
     */
    public PicInfo(String picId, String picName, String picPrice, String picNum, String picIcon) {
        this.picId = picId;
        this.picName = picName;
        this.picPrice = picPrice;
        this.picNum = picNum;
        this.picIcon = picIcon;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicPrice() {
        return picPrice;
    }

    public void setPicPrice(String picPrice) {
        this.picPrice = picPrice;
    }

    public String getPicNum() {
        return picNum;
    }

    public String getPicIcon() {
        return picIcon;
    }

    public void setPicIcon(String picIcon) {
        this.picIcon = picIcon;
    }

}
