/*
 * Shows a bottom dialog with a press-and-hold icon that records a voice clip through AudioPlayer
 * while the icon is held, timing it with Handler messages every 250 ms. show must run first,
 * because it sets the Context and the music directory under external files that recordings go
 * into. Pressing starts a recording into a timestamp-named file, and releasing or cancelling stops
 * it. Clips timed between 2 and 60 seconds inclusive go to the listener set through
 * setOnRecordListener and close the dialog. Other clips are deleted, the timer is reset and a
 * toast is shown.
 */
package com.ellarex.facetoface.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.library.util.CacheUtils;
import com.ellarex.library.util.ToastUtils;

import java.io.File;

public class VoiceRecordDialog {

    private Context context;
    TextView timeText;
    TextView descText;
    private String filePath;
    /**
     * Counts in 250 ms ticks from the handler, not the actual audio length, and is reset to zero
     * at each start.
     */
    private long elapsedMillis;
    private String recordDir;
    private boolean recording;
    ImageView voiceIcon;
    private final long TICK_INTERVAL = 250L;

    private OnVoiceRecordListener listener;

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object. Message
     * code 0 is the only tick used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleTick(msg);
        }
    };

    /**
     * Seconds are truncated and zero-padded below ten: 7500 gives "00:07" and 25000 gives "00:25".
     * There is no minutes field, so 60000 shows "00:60".
     */
    private String formatTime(long elapsedMillis) {
        if (elapsedMillis < 10 * 1000) {
            return "00:0" + (elapsedMillis / 1000);
        } else {
            return "00:" + (elapsedMillis / 1000);
        }
    }

    private void handleTick(Message msg) {
        if (msg.what == 0) {
            // When recording is false the tick is not rescheduled, so the loop ends on its own.
            if (recording) {
                elapsedMillis += TICK_INTERVAL;
                // Starting from 0 in 250 ms steps, the label changes on every fourth tick, at
                // 1000, 2000 and so on.
                if (elapsedMillis % 1000 == 0) {
                    timeText.setText(formatTime(elapsedMillis));
                }

                handler.sendEmptyMessageDelayed(0, TICK_INTERVAL);
            }
        }
    }

    public void show(Context cxt) {
        context = cxt;
        recordDir = CacheUtils.getExternalFilesDirPath(context, Environment.DIRECTORY_MUSIC) + File.separator;
        final Dialog mShareDialog = new Dialog(context, R.style.BottomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(R.layout.dialog_show_voice, null);
        mShareDialog.setContentView(dialogView);

        timeText = (TextView) dialogView.findViewById(R.id.tv_time);
        descText = (TextView) dialogView.findViewById(R.id.tv_desc);

        voiceIcon = (ImageView) dialogView.findViewById(R.id.iv_voice);

        voiceIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the DOWN event, so the view keeps receiving the matching
                // UP or CANCEL that stops the recording.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        descText.setText(R.string.voice_recording);
                        startRecording();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        descText.setText(context.getString(R.string.chat_press_to_speak));
                        stopRecording(mShareDialog);
                        break;
                }

                return true;
            }
        });

        showBottomDialog(context, mShareDialog, dialogView, Gravity.BOTTOM);
    }

    /**
     * Vibrates for 88 ms as feedback. The file path is recordDir plus a timestamp with no
     * extension.
     */
    private void startRecording() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(88);

        String prefix = CacheUtils.getTimeStamp() + "";
        filePath = recordDir + prefix;
        AudioPlayer.getInstance().startRecording(filePath);
        recording = true;

        elapsedMillis = 0L;
        // Schedules the first tick. Every later tick is rescheduled by handleTick while recording
        // stays true.
        handler.sendEmptyMessageDelayed(0, TICK_INTERVAL);
    }

    private void stopRecording(Dialog mShareDialog) {
        // The recording flag makes a second UP or CANCEL do nothing.
        if (recording) {
            recording = false;
            // Example: a release at 1750 ms is rejected, 2000 ms is accepted and 60250 ms is
            // rejected. Only the rejected branch removes the pending tick. In the accepted branch
            // that tick still arrives but stops itself, because recording is already false.
            if (elapsedMillis < 2 * 1000 || elapsedMillis > 60 * 1000) {
                handler.removeMessages(0);
                AudioPlayer.getInstance().stop();
                elapsedMillis = 0L;
                timeText.setText(formatTime(elapsedMillis));
                CacheUtils.deleteFile(filePath);
                ToastUtils.showToast(context, context.getString(R.string.voice_limit));
            } else {
                AudioPlayer.getInstance().stop();
                // The listener is optional. Without one, an accepted clip is still kept on disk
                // and the dialog closes.
                if (listener != null) {
                    listener.onRecorded(filePath, elapsedMillis);
                }
                mShareDialog.dismiss();
            }
        }
    }

    /**
     * Unlike the gift dialogs, this one also fixes the height at 200 dp. For example, at density 2
     * that is 400 px high, with the width being the screen width minus 32 px.
     */
    private static void showBottomDialog(Context context, Dialog mShareDialog, View dialogView, int gravity) {
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        linearParams.width = width - dpToPx(context, 16.0f);
        linearParams.height = dpToPx(context, 200.0f);
        linearParams.bottomMargin = dpToPx(context, 8.0f);
        dialogView.setLayoutParams(linearParams);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.getWindow().setGravity(gravity);
        mShareDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mShareDialog.show();
    }

    /**
     * Truncates the scaled value. For example, 200 dp at density 2.625 gives 525 px.
     */
    public static int dpToPx(Context context, float dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

    public interface OnVoiceRecordListener {
        void onRecorded(String filePath, long elapsedMillis);
    }

    /**
     * Call this before the user releases the icon, because the listener is read only when an
     * accepted recording stops.
     */
    public void setOnRecordListener(OnVoiceRecordListener l) {
        this.listener = l;
    }

}
