package com.ellarex.facetoface.ui.video.contract;

import android.content.Context;
import android.view.SurfaceHolder;

/**
 * View contract of the ringing screen (VideoInviteActivity), driven by VideoCallPresenter.
 */
public interface VideoInviteView {

    /**
     * Callbacks from the presenter to the ringing screen. The same screen serves caller and
     * callee, so code using getSurfaceHolder must allow for null.
     */
    interface Callback {

        Context getContext();

        void showToast(String message);

        /**
         * Hides the caller's camera preview.
         */
        void hideSurface();

        /**
         * The holder of the caller's preview surface; null on the callee side.
         */
        SurfaceHolder getSurfaceHolder();

        void setTipText(String text);

        /**
         * Closes the screen after time seconds.
         */
        void finishActivity(int time);
    }
}
