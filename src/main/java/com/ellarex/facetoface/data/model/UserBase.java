/*
 * Read-only core profile of a user: id, account and password, name, gender, age, sign, ownWords,
 * user type, status, several icon fields, location and spoken language. No setter or constructor
 * exists, so every field stays null or zero unless it is filled from outside this class.
 */
package com.ellarex.facetoface.data.model;

public class UserBase {
    /**
     * A long id; UserDetail, RankList, Register and the upload responses all expose this class
     * through it.
     */
    private long guid;
    private String account;
    private String password;
    private String nickName;
    private int gender;
    private int age;
    /**
     * An int here, while UploadInfoParams sends sign as a String, so code moving values between
     * the two must convert them.
     */
    private int sign;
    private String ownWords;
    private int userType;
    /**
     * A String here, while SearchUser holds status as an int, so the two cannot be compared
     * directly.
     */
    private String status;
    private String icon;
    private String iconUrl;
    private String iconUrlMiddle;
    private String iconUrlMininum;
    private int iconStatus;
    private String country;
    private String state;
    private String city;
    /**
     * A single String here, while SearchCriteria sends spoken languages as a list of Strings.
     */
    private String spokenLanguage;

    public long getGuid() {
        return guid;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getSign() {
        return sign;
    }

    public String getOwnWords() {
        return ownWords;
    }

    public int getUserType() {
        return userType;
    }

    public String getStatus() {
        return status;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlMiddle() {
        return iconUrlMiddle;
    }

    public String getIconUrlMininum() {
        return iconUrlMininum;
    }

    public int getIconStatus() {
        return iconStatus;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getSpokenLanguage() {
        return spokenLanguage;
    }

}
