/*
 * Declares the view side of a detail screen on top of ContextCallback: one show call each for the
 * detail, album and video sections, plus a FragmentManager getter.
 */
package com.ellarex.facetoface.ui.detail.contract;

import android.support.v4.app.FragmentManager;

import com.ellarex.facetoface.base2.ContextCallback;

public interface ActivityContract {

    interface ActivityView extends ContextCallback {
        void showDetail();
        void showAlbum();
        void showVideo();
        FragmentManager getFragmentManager();
    }
}
