/*
 * Write-only holder for a location: every field has a setter and none has a getter, so the values
 * leave the object only through whatever serializes it. All eleven fields are Strings, including
 * the coordinates, and any field never set stays null.
 */
package com.ellarex.facetoface.data.model;

/**
 * The user's location as uploaded to the server (sent as JSON).
 */
public class LocationInfo {
    private String addrStr;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String streetNumber;
    /**
     * Like longitude, this is a String, so a numeric coordinate such as 31.23 has to be turned
     * into the text "31.23" by the caller before it is set.
     */
    private String latitude;
    private String longitude;
    private String language;
    private String country;

    /**
     * Each setter stores its value as given, with no trimming or format check.
     */
    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

}
