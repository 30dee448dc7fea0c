/*
 * Wraps one user id, which the constructor sets and getUserId exposes; there is no setter.
 */
package com.ellarex.facetoface.event;

/**
 * 是否关注(服务器处理ishasfollow)
 */
public class UpdataFollowUser {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public UpdataFollowUser(String userId) {
        this.userId = userId;
    }
}
