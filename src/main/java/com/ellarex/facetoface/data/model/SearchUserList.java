/*
 * Response model that adds the list of SearchUser results to BaseModel; the getter returns null
 * when the list is absent.
 */
package com.ellarex.facetoface.data.model;

import java.util.List;

public class SearchUserList extends BaseModel {
    private List<SearchUser> searchUserList;

    public List<SearchUser> getSearchUserList() {
        return searchUserList;
    }

}
