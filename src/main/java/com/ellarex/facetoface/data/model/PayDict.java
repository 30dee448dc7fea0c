/*
 * One payment service entry with an id, name, price, description and validity flag. All five are
 * Strings, including price and isvalid, so any numeric or boolean use needs parsing by the caller.
 */
package com.ellarex.facetoface.data.model;

public class PayDict {
    private String serviceId;
    private String serviceName;
    private String price;
    private String serviceDesc;
    private String isvalid;

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getPrice() {
        return price;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public String getIsvalid() {
        return isvalid;
    }

}
