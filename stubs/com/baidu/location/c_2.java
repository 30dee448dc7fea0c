// Stand-in for the Baidu location SDK, written for this project; not the vendor's code.
package com.baidu.location;

/**
 * A location fix with its address parts, under the obfuscated names the app calls: p() the
 * country, n() the province, o() the city. The stand-in has no locating service: whoever produces
 * the fix (the app's BaiduLocator) gives the parts to the constructor.
 */
public class c_2 {

    private final String country;
    private final String province;
    private final String city;

    public c_2(String country, String province, String city) {
        this.country = country;
        this.province = province;
        this.city = city;
    }

    public String p() {
        return country;
    }

    public String n() {
        return province;
    }

    public String o() {
        return city;
    }
}
