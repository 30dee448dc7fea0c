package com.ellarex.facetoface.data.model;

/**
 * Wraps a gift message sent inside a video call.
 */
public class PicInfoData {
    /**
     * type has no getter, so it is read back only reflectively. data stays null after the
     * no-argument constructor.
     */
    private int type;
    private PicInfo data;

    public PicInfoData() {
    }

    public PicInfoData(int type, PicInfo data) {
        this.type = type;
        this.data = data;
    }

    public PicInfo getData() {
        return data;
    }

}
