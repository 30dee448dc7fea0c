/*
 * Declares what HomePresenter needs from its screen: a context, a way to show found users, and a
 * VIP indicator.
 */
package com.ellarex.facetoface.ui.main.view;

import com.ellarex.facetoface.data.model.SearchUser;
import com.ellarex.facetoface.base2.ContextCallback;

import java.util.List;

public interface SearchContract {

    interface SearchView extends ContextCallback {

        void showSearchUsers(List<SearchUser> searchUserList);

        void showVipState();

    }

}
