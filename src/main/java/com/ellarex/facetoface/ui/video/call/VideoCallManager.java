package com.ellarex.facetoface.ui.video.call;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.AnchorPreference;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.video.contract.VideoCallContract;

/**
 * Drives the mass video/voice call screen. The mass call itself is sent by SetPriceActivity
 * (sendMassCall) and answered by AgoraCallManager, which accepts the first mass-call invite while
 * the mass-call flag (UserPreference.isQunFaNum) is 1 and sets it to 2. This manager keeps the
 * screen's clock, shows the price, reports the answer and ends the wait when it runs out.
 * The start time is kept in DataPreference.getTime, so a copy of the screen reopened from the
 * overlay button goes on counting from the same moment.
 */
public class VideoCallManager {

    /**
     * How long a mass call waits for an answer, the same two minutes SetPriceActivity blocks a
     * second send for.
     */
    private static final long MASS_CALL_TIMEOUT = 2 * 60 * 1000;
    private static final long TICK = 1000;

    private VideoCallContract.VideoCallListener listener;
    private Context context;
    /**
     * "1" video, "2" voice.
     */
    private String callType = "1";
    private long startTime;
    private boolean connected = false;
    private boolean ended = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isScreenGone()) {
                // The screen was closed or shrunk into the overlay button; a reopened copy has
                // its own manager.
                return;
            }
            update();
            if (!ended) {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public VideoCallManager(VideoCallContract.VideoCallListener listener) {
        this.listener = listener;
        this.context = listener.getContext();
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void start() {
        listener.onActivityVisible();
        startTime = DataPreference.getTime();
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
            DataPreference.saveTime(startTime);
        }
        listener.showPrice(getPrice() + context.getString(R.string.invite_video_unit));
        listener.onCallStatus("1".equals(callType) ? context.getString(R.string.video_invite) : context.getString(R.string.video_invite2));
        handler.removeCallbacks(tick);
        update();
        if (!ended) {
            handler.postDelayed(tick, TICK);
        }
    }

    private void update() {
        long elapsed = Math.max(0, System.currentTimeMillis() - startTime);
        listener.onTimeChanged(elapsed);
        if (!connected && UserPreference.isQunFaNum() == 2) {
            // AgoraCallManager accepted an answer to the mass call.
            connected = true;
            listener.setFloatViewVisible(false);
            listener.onCallStatus(context.getString(R.string.video_video));
            listener.onCallConnected();
        } else if (!connected && elapsed >= MASS_CALL_TIMEOUT) {
            // Nobody answered: stop accepting answers and close the screen.
            ended = true;
            UserPreference.setIsQunFaNum(0);
            UserPreference.setQuanFa(0);
            DataPreference.saveTime(0);
            listener.onCallStatus(context.getString(R.string.message_cancel_invite));
            listener.onCallEnded();
        }
    }

    private String getPrice() {
        if ("1".equals(callType)) {
            return AnchorPreference.getPrice();
        }
        return String.valueOf(AnchorPreference.getAudioPrice());
    }

    private boolean isScreenGone() {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
