package com.ellarex.facetoface.ui.homepage.presenter;

import android.content.Context;

import com.ellarex.facetoface.ui.follow.FindUserActivity;
import com.ellarex.facetoface.ui.homepage.contract.HomepageContract;
import com.ellarex.library.util.ActivityNavigator;

/**
 * Presenter of the home screen's top bar: the search box opens the find-user screen.
 */
public class HomepagePresenter {

    private HomepageContract.ChatView view;
    private Context context;

    public HomepagePresenter(HomepageContract.ChatView view) {
        this.view = view;
        // The context is taken once and used for every openSearch call.
        context = this.view.getContext();
    }

    /**
     * Opens FindUserActivity, where a user is looked up by account or id.
     */
    public void openSearch() {
        ActivityNavigator.getInstance().startActivity(context, FindUserActivity.class);
    }
}
