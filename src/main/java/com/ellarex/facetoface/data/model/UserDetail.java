/*
 * Gathers everything about one user: the UserBase, UserMend, HostInfo, UserBean and UserKey parts,
 * lists of photos, video shows and tags, plus follow, greeting, VIP day and distance values. It is
 * the payload inside Login, MyInfo and UserDetailforOther. Any part may be null when absent, so
 * callers check each one before use.
 */
package com.ellarex.facetoface.data.model;

import java.util.List;

public class UserDetail {
    private UserBase userBase;
    private UserMend userMend;
    private HostInfo hostInfo;
    private UserBean userBean;
    private UserKey userKey;
    private List<UserPhoto> userPhotos;
    private List<TUserVideoShow> userVideoShows;
    private List<UserTag> userTags;
    /**
     * isFollow is a String while isSayHello is an int, so callers test the two flags in different
     * ways.
     */
    private String isFollow;
    private int isSayHello;
    private String vipDays;
    private String distance;

    public UserBase getUserBase() {
        return userBase;
    }

    public UserMend getUserMend() {
        return userMend;
    }

    public HostInfo getHostInfo() {
        return hostInfo;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public UserKey getUserKey() {
        return userKey;
    }

    public List<UserPhoto> getUserPhotos() {
        return userPhotos;
    }

    public List<TUserVideoShow> getUserVideoShows() {
        return userVideoShows;
    }

    public List<UserTag> getUserTags() {
        return userTags;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public int getIsSayHello() {
        return isSayHello;
    }

    public String getVipDays() {
        return vipDays;
    }

    public String getDistance() {
        return distance;
    }

}
