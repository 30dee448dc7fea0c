package com.ellarex.facetoface.ui.homepage.contract;

import android.support.v4.app.FragmentManager;

import com.ellarex.facetoface.base2.ContextCallback;
import com.ellarex.facetoface.ui.homepage.SearchUserAdapter;

/**
 * Contract between the swipe-card list (ListFragment2) and CardListPresenter.
 */
public interface CardListContract {

    /**
     * CardListPresenter reads the context once, in its constructor.
     */
    interface IView extends ContextCallback {

        void onProgress(int percent);

        /**
         * Shows (true) or hides the error view; tapping it reloads from the first page.
         */
        void showErrorRetry(boolean loadingViewHolder, String message);

        /**
         * Shows (true) or hides the empty view; tapping it reloads from the first page.
         */
        void showEmptyRetry(boolean loadingViewHolder, String message);

        /**
         * Used once, when the card adapter is created.
         */
        FragmentManager obtainFragmentManager();

        /**
         * Hands the card adapter to the fling view. mUserId is the signed-in user's id.
         */
        void bindAdapter(SearchUserAdapter mAdapter, int mUserId);

        void onRightCardExited();

        void onLeftCardExited();

        void onAdapterEmpty();

        /**
         * Hides the "searching" placeholder that covers the cards until the first ones arrive.
         */
        void hideItemIv();
    }
}
