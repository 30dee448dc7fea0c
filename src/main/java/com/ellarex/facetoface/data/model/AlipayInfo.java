/*
 * Server reply model that carries the aliPayOrder string for a payment.
 */
package com.ellarex.facetoface.data.model;

public class AlipayInfo extends BaseModel {
    private String aliPayOrder;

    public String getAliPayOrder() {
        return aliPayOrder;
    }

}
