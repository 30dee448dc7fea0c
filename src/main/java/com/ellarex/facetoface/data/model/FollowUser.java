/*
 * Response model that adds a list of UserBase entries to BaseModel; the getter returns the stored
 * list, or null when unset.
 */
package com.ellarex.facetoface.data.model;

import java.util.List;

public class FollowUser extends BaseModel {
    private List<UserBase> userBaseList;

    public List<UserBase> getUserBaseList() {
        return userBaseList;
    }

}
