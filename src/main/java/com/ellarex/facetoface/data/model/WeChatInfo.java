/*
 * Adds one string, weixinPayOrder, to BaseModel, with only a getter.
 */
package com.ellarex.facetoface.data.model;

public class WeChatInfo extends BaseModel {
    private String weixinPayOrder;

    public String getWeixinPayOrder() {
        return weixinPayOrder;
    }

}
