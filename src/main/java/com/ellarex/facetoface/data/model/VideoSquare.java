/*
 * Holds one square entry: a user, a TUserVideoShow and two int flags, isFollow and isSayHello.
 */
package com.ellarex.facetoface.data.model;

public class VideoSquare {
    private UserBase userBase;
    private TUserVideoShow tUserVideoShow;
    private int isFollow;
    private int isSayHello;

    public UserBase getUserBase() {
        return userBase;
    }

    public TUserVideoShow gettUserVideoShow() {
        return tUserVideoShow;
    }

    public int getIsFollow() {
        return isFollow;
    }

    /**
     * Only isFollow has a setter, so the follow state can change in place while isSayHello cannot.
     */
    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsSayHello() {
        return isSayHello;
    }

}
