package com.ellarex.facetoface.ui.video.contract;

import com.ellarex.facetoface.base2.ContextCallback;
import com.ellarex.facetoface.data.model.VideoMsg;

/**
 * View contract of the call screen (VideoActivity), driven by VideoCallManager2.
 */
public interface VideoCallback {

    /**
     * The manager also reaches the screen's context through ContextCallback. postDelayed counts
     * its delay in seconds, not the milliseconds of Handler.postDelayed.
     */
    interface VideoCallView extends ContextCallback {

        /**
         * Closes the call screen.
         */
        void closeActivity();

        /**
         * Runs the task on the screen's handler after delay seconds.
         */
        void postDelayed(Runnable runnable, int delay);

        void dismissLoading();

        /**
         * Starts the call timer once the channel is joined.
         */
        void startTimer();

        String getInputText();

        /**
         * The call length so far as display text, written into the call notice.
         */
        String getDurationText();

        /**
         * Empties the message box that getInputText reads.
         */
        void clearInput();

        /**
         * Appends a text or gift line to the in-call message list.
         */
        void addMessage(VideoMsg message);

        void onCallEnded();
    }
}
