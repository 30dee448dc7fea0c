package com.ellarex.facetoface.ui.message.contract;

import android.support.v7.widget.RecyclerView;

import com.ellarex.facetoface.base2.ContextCallback;

/**
 * Contract between the greeters list (HelloPeopleActivity) and HelloPeoplePresenter.
 */
public interface HistoryContract {

    /**
     * The presenter owns the adapter and hands it to the view.
     */
    interface HistoryView extends ContextCallback {

        void setAdapter(RecyclerView.Adapter adapter);

        /**
         * Called after each load; the view stops its refresh spinner after this many seconds.
         */
        void showUnreadCount(int count);
    }
}
