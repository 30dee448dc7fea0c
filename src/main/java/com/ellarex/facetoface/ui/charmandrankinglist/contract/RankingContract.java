/*
 * Declares what a ranking screen offers to CharmRankPresenter and RichRankPresenter: taking the
 * list adapter with a load-more layout id, drawing the top three with icon, name and count, and
 * stopping loading and refresh.
 */
package com.ellarex.facetoface.ui.charmandrankinglist.contract;

import android.support.v7.widget.RecyclerView;

import com.ellarex.facetoface.base2.ContextCallback;

public interface RankingContract {
    interface RankingView extends ContextCallback {

        void setAdapter(RecyclerView.Adapter adapter, int moreResId);
        void showSecondPlace(String iconUrl, String name, int num);
        void showFirstPlace(String iconUrl, String name, int num);
        void showThirdPlace(String iconUrl, String name, int num);
        void hideLoading();
        void endRefresh();
        void setPage(int page);
    }

}
