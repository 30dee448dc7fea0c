package com.ellarex.facetoface.ui.homepage.contract;

import android.support.v7.widget.RecyclerView;

import com.ellarex.facetoface.base2.ContextCallback;

/**
 * Contract between the homepage grid (ListFragment) and ListPresenter.
 */
public interface ListContract {

    /**
     * ListPresenter calls stopRefreshAfter(1) after every answer to a current request, whether it
     * succeeded or failed.
     */
    interface ListView extends ContextCallback {

        /**
         * Stops the pull-to-refresh spinner after the given number of seconds.
         */
        void stopRefreshAfter(int second);

        /**
         * Receives the same adapter instance on every bindRecyclerView call.
         */
        void setAdapter(RecyclerView.Adapter adapter);
    }
}
