/*
 * Mutable bag of fifteen String fields, each with a plain getter and setter, so any field may be
 * null until the caller fills it. No equals or hashCode is defined, so two objects holding the
 * same values are still unequal under equals.
 */
package com.ellarex.facetoface.data.model;

/**
 * Device and build details sent to the server with most requests (as JSON).
 */
public class PlatformInfo {
    private String pid;
    private String imsi;
    private String w;
    private String h;
    private String version;
    private String phonetype;
    private String product;
    private String netType;
    private String mobileIP;
    private String release;
    private String platform;
    private String systemVersion;
    private String language;
    private String country;
    private String fid;

    public String getPid() {
        return pid;
    }

    /**
     * Every setter in this class stores the value as given, with no trimming, null check or format
     * check, so bad input passes straight through to whatever reads the object.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * Numbers kept in these String fields must be turned into text, for example 1080 into "1080",
     * before they are set.
     */
    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Because the object is mutable, a shared instance changed through any setter shows the new
     * value to every later reader of that same instance.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getMobileIP() {
        return mobileIP;
    }

    public void setMobileIP(String mobileIP) {
        this.mobileIP = mobileIP;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

}
