/*
 * One search result user, read-only except for isSayHello, which has a setter so a shown row can
 * be updated in place without building a new object. distance is a String while age, status and
 * onlineStatus are ints, so distance needs parsing before any numeric comparison.
 */
package com.ellarex.facetoface.data.model;

public class SearchUser {
    /**
     * This id is read only through getUesrId, which follows the field's spelling exactly.
     */
    private long uesrId;
    private String account;
    private String nickName;
    private int age;
    private String city;
    private String distance;
    private int status;
    private int onlineStatus;
    private String iconUrlMiddle;
    private String iconUrlMininum;
    private int isSayHello;

    public long getUesrId() {
        return uesrId;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public int getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getDistance() {
        return distance;
    }

    public int getStatus() {
        return status;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getIconUrlMiddle() {
        return iconUrlMiddle;
    }

    public String getIconUrlMininum() {
        return iconUrlMininum;
    }

    public int getIsSayHello() {
        return isSayHello;
    }

    /**
     * The only setter here, so isSayHello is the one field code can change after the object
     * exists.
     */
    public void setIsSayHello(int isSayHello) {
        this.isSayHello = isSayHello;
    }

}
