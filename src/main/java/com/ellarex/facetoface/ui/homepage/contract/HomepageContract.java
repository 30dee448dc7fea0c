package com.ellarex.facetoface.ui.homepage.contract;

import android.support.v4.app.FragmentManager;

import com.ellarex.facetoface.base2.ContextCallback;

/**
 * Contract between HomepageFragment and HomepagePresenter.
 */
public interface HomepageContract {

    /**
     * HomepagePresenter reads only getContext, once in its constructor.
     */
    interface ChatView extends ContextCallback {
        /**
         * The manager of the home screen's child list fragments.
         */
        FragmentManager getChildManager();
    }
}
