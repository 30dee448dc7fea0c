/*
 * Callbacks a reply-list screen offers its presenter: stopping refresh after a delay, installing
 * the adapter, empty and network-error states, delete results and voice playback by URL.
 */
package com.ellarex.facetoface.ui.auto.contract;

import android.support.v7.widget.RecyclerView;

import com.ellarex.facetoface.base2.ContextCallback;

public interface HelloContract {

    interface HelloView extends ContextCallback {

        void stopRefresh(int delay);

        void setAdapter(RecyclerView.Adapter adapter);

        void hideEmpty(boolean show);

        void showNetError(boolean show, String message);

        void onDeleteSuccess(int position);

        void showEmpty(boolean show, String message);

        void playVoice(String url);
    }
}
