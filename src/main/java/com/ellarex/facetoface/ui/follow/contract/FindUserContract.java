/*
 * Methods the find-user screen offers its presenter: read the typed id, open a found id and show a
 * search error.
 */
package com.ellarex.facetoface.ui.follow.contract;

import com.ellarex.facetoface.base2.ContextCallback;

public interface FindUserContract {
    interface FindUserView extends ContextCallback {

        String getInputUserId();

        void searchUser(String id);

        void showSearchError(String msg);
    }
}
