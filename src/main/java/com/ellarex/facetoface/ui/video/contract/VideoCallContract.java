package com.ellarex.facetoface.ui.video.contract;

import android.content.Context;

/**
 * View contract of the mass video/voice call screen (MassVideoOrVoiceActivity), driven by
 * VideoCallManager.
 */
public interface VideoCallContract {

    /**
     * Callbacks from the call manager to the mass call screen. The screen supplies its context and
     * shows what it is told.
     */
    interface VideoCallListener {

        Context getContext();

        void onCallStatus(String status);

        /**
         * Time since the mass call started, in milliseconds.
         */
        void onTimeChanged(long elapsedTime);

        /**
         * The mass call ran out without anyone answering.
         */
        void onCallEnded();

        /**
         * The screen is showing again, so the overlay button can go.
         */
        void onActivityVisible();

        /**
         * The price arrives as a string and is shown as given.
         */
        void showPrice(String price);

        /**
         * Someone answered the mass call.
         */
        void onCallConnected();

        void setFloatViewVisible(boolean visible);
    }
}
