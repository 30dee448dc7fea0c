package com.ellarex.facetoface.ui.message.contract;

import com.ellarex.facetoface.base2.ContextCallback;
import com.ellarex.facetoface.ui.message.adapter.VideoHistoryAdapter;

/**
 * Contract between the call history list (VideoHistoryFragment) and CallRecordPresenter.
 */
public interface VideoHistoryContract {

    interface VideoHistoryView extends ContextCallback {

        /**
         * Shows (true) or hides the error view; tapping it reloads from the first page.
         */
        void showRefreshResult(boolean hasError, String msg);

        /**
         * Shows (true) or hides the empty view; tapping it reloads from the first page.
         */
        void showLoadMoreResult(boolean hasError, String msg);

        /**
         * Stops the refresh spinner after this many seconds.
         */
        void setCurrentPage(int page);

        /**
         * Load-more footer: loading.
         */
        void showLoading();

        /**
         * Load-more footer: done, more may follow.
         */
        void hideLoading();

        /**
         * Load-more footer: no more records.
         */
        void showNoData();

        /**
         * The view holds the adapter, and the presenter reaches it only through this method.
         */
        VideoHistoryAdapter getAdapter();
    }
}
