/*
 * Declares what a video tab screen offers to VideoListPresenter: taking its pager adapter, showing
 * empty or error states, stopping loading and refresh, and supplying the fragment whose child
 * fragment manager backs the pager.
 */
package com.ellarex.facetoface.ui.charmandrankinglist.contract;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ellarex.facetoface.base2.ContextCallback;

public interface RankTabContract {
    interface RankTabView extends ContextCallback {
        void setPagerAdapter(FragmentStatePagerAdapter adapter);
        void showEmpty(boolean show, String emptyText);
        void showError(boolean show, String errorText);
        void hideLoading();
        void endRefresh();
        Fragment getFragment();
    }

}
