/*
 * Holds a single integer counts value, read through getCounts and zero when absent.
 */
package com.ellarex.facetoface.data.model;

public class UserBean {
    private int counts;

    public int getCounts() {
        return counts;
    }

}
