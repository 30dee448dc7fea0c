// Stand-in for the Baidu location SDK, written for this project; not the vendor's code.
package com.baidu.location;

/**
 * A location fix with its address parts. The stand-in has no locating service: whoever produces
 * the fix (the app's BaiduLocator, or a test) fills it in with the setters.
 */
public class BDLocation {

    private String country;
    private String province;
    private String city;

    public BDLocation() {
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
