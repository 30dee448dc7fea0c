/*
 * Same shape as UserBean: a single read-only integer counts, zero when absent.
 */
package com.ellarex.facetoface.data.model;

public class UserKey {
    private int counts;

    public int getCounts() {
        return counts;
    }

}
