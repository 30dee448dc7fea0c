/*
 * Wraps one user id, set at construction and exposed read-only.
 */
package com.ellarex.facetoface.event;

public class IsFollow {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public IsFollow(String userId) {
        this.userId = userId;
    }
}
