package com.ellarex.facetoface.ui.auto.contract;

import android.support.v7.widget.RecyclerView;

import com.ellarex.facetoface.base2.ContextCallback;

/**
 * View side of the list screen backed by HelloAdapter; the presenter drives paging, the empty
 * state and action results through it.
 */
public interface HelloContract {

    interface HelloView extends ContextCallback {

        void setTotalCount(int totalCount);

        void setAdapter(RecyclerView.Adapter adapter);

        void setEmptyVisible(boolean show);

        void showLoadResult(boolean isSuccess, String message);

        void setCurrentPage(int currentPage);

        void showActionResult(boolean isSuccess, String message);
    }
}
