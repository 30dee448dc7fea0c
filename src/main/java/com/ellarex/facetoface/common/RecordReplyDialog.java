/*
 * Shows a bottom dialog where the host sets an auto-reply, either as text or as a short voice
 * clip, and uploads it through ApolloApi. setupRecorder must run before showRecordDialog, because
 * it stores the Context, builds the recording popup once and sets the save directory. Holding the
 * voice button records to a timestamp-named file through the AudioPlayer singleton while Handler
 * timers grow durationMs. Dragging up switches the popup to a cancel state; on release the clip is
 * deleted, or kept if it lasts 2–60 s. The confirm button posts a ReplyEvent on EventBus and
 * closes the dialog when the server answers "1".
 */
package com.ellarex.facetoface.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.HostAutoReplyBean;
import com.ellarex.facetoface.event.ReplyEvent;
import com.ellarex.library.util.CacheUtils;
import com.ellarex.library.util.ToastUtils;
import com.ellarex.library.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类: RecordReplyDialog
 * 描述: 录音和用语音、文字回复弹出窗
 */
public class RecordReplyDialog {
    Button voiceButton, sureButton;
    ImageView chatSwitch, soundVoiceIcon, dismissButton;
    PopupWindow popupWindow;
    FrameLayout inputFrame;
    TextView numberText, timeText;
    /**
     * Carries message 666, a one-second tick, plus messages 0 and 1, which handleRecordMessage
     * handles.
     */
    private Handler handler;
    /**
     * Path of the latest recording: saveDir plus a timestamp, with no extension. It is not cleared
     * when the file is deleted.
     */
    private String audioPath;
    private String saveDir;
    /**
     * True from startRecording until finishRecording or cancelRecording. The 250 ms poll stops
     * rescheduling itself once it is false.
     */
    private boolean recording;
    /**
     * Set while the finger is more than 100 px above the voice button; on release it chooses
     * cancelRecording over finishRecording.
     */
    private boolean cancelled;
    /**
     * Grows from two timers at once: the poll adds 250 per delivery and the 666 tick adds 1 per
     * second. Holding for 3 s gives 12 * 250 + 3 = 3003.
     */
    private long durationMs;
    private final long pollIntervalMs = 250;
    LinearLayout recordVoiceLayout, dialogLayout;
    EditText textInput;
    RadioGroup replyTypeGroup;
    RadioButton firstRadio, secondRadio;
    /**
     * Read only in showRecordDialog to pick the initially checked radio: 1 checks the first, any
     * other value the second. Radio changes do not write back to it.
     */
    private int replyType = 1;
    private Context hostContext;
    /**
     * Static, so it is shared by every instance. Each setPopupState call replaces it with a fresh,
     * unstarted drawable.
     */
    private static AnimationDrawable recordAnimation;
    private static AnimationDrawable soundWaveAnimation;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so the dialog must
     * be constructed on a thread that has one, such as the main thread.
     */
    public RecordReplyDialog() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The tick reschedules itself every 1000 ms until the release handler removes it.
                // It returns early, so handleRecordMessage never sees 666.
                if (msg.what == 666) {
                    durationMs++;
                    handler.sendEmptyMessageDelayed(666, 1000);
                    return;
                }
                handleRecordMessage(msg);
            }
        };
    }

    private void handleRecordMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (recording) {
                    // Adds one poll interval per delivery and reschedules only while recording, so
                    // the loop ends on the first message after recording turns false.
                    durationMs = durationMs + pollIntervalMs;
                    handler.sendEmptyMessageDelayed(0, pollIntervalMs);
                }
                break;
            case 1:
                // Message 1 stops the recorder and resets the duration; it leaves the recording
                // flag and the file as they are.
                AudioPlayer.getInstance().stopRecording();
                durationMs = 0;
                break;

        }
    }

    /**
     * 方法: setupRecorder</p>
     * 描述: 初始化录音提示弹窗和录音保存目录
     */
    public void setupRecorder(Context context) {
        this.hostContext = context;
        // The popup is built only on the first call and reused afterwards, even if a later call
        // passes another Context; saveDir is refreshed on every call.
        if (null == popupWindow) {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_chat_record, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setClippingEnabled(true);
        }
        // Ends with a separator so startRecording can append a file name directly.
        saveDir = CacheUtils.getExternalFilesDirPath(context, Environment.DIRECTORY_MUSIC) + File.separator;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    /**
     * 方法: showRecordDialog</p>
     * 描述: 显示语音、文字回复设置弹窗
     */
    public void showRecordDialog() {
        Dialog dialog;
        // Each call builds a new Dialog and new views, and the view fields are rebound to this
        // latest dialog.
        dialog = new Dialog(hostContext, R.style.BottomDialog);
        View dialogView = LayoutInflater.from(hostContext).inflate(R.layout.dialog_record_and_msg, null);
        dialog.setContentView(dialogView);
        dismissButton = (ImageView) dialogView.findViewById(R.id.recordAndMsg_dialog_iv_dismiss);
        recordVoiceLayout = (LinearLayout) dialogView.findViewById(R.id.ll_record_voice);
        dialogLayout = (LinearLayout) dialogView.findViewById(R.id.ll_dialog);
        soundVoiceIcon = (ImageView) dialogView.findViewById(R.id.iv_sound_voice);
        timeText = (TextView) dialogView.findViewById(R.id.tv_time_voice);
        chatSwitch = (ImageView) dialogView.findViewById(R.id.record_msg_chat_switch);
        voiceButton = (Button) dialogView.findViewById(R.id.record_msg_chat_voice);
        textInput = (EditText) dialogView.findViewById(R.id.record_msg_text_input);
        replyTypeGroup = (RadioGroup) dialogView.findViewById(R.id.record_msg_rg);
        firstRadio = (RadioButton) dialogView.findViewById(R.id.record_msg_rb1);
        secondRadio = (RadioButton) dialogView.findViewById(R.id.record_msg_rb2);
        sureButton = (Button) dialogView.findViewById(R.id.record_msg_btn_sure);
        inputFrame = (FrameLayout) dialogView.findViewById(R.id.framelayout_et);
        numberText = (TextView) dialogView.findViewById(R.id.tv_number);

        if (replyType == 1) {
            firstRadio.setChecked(true);
        } else {
            secondRadio.setChecked(true);
        }

        // Sets both radios explicitly. At confirm time the upload reads firstRadio to send "1" or
        // "2".
        replyTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.record_msg_rb1:
                        firstRadio.setChecked(true);
                        secondRadio.setChecked(false);
                        break;
                    case R.id.record_msg_rb2:
                        firstRadio.setChecked(false);
                        secondRadio.setChecked(true);
                        break;
                }
            }
        });

        dialogLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((InputMethodManager) hostContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                });

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the running length over 40, e.g. 12 characters display as 12/40.
                numberText.setText(s.length() + "/40");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        chatSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means voice mode: the hold-to-speak button replaces the disabled text
                // field. Switching back to text hides both voice views and deletes any recorded
                // file.
                chatSwitch.setSelected(!chatSwitch.isSelected());
                if (chatSwitch.isSelected()) {
                    voiceButton.setVisibility(View.VISIBLE);
                    voiceButton.setText(hostContext.getString(R.string.chat_press_to_speak));
                    inputFrame.setVisibility(View.GONE);
                    textInput.setEnabled(false);
                } else {
                    inputFrame.setVisibility(View.VISIBLE);
                    textInput.setEnabled(true);
                    voiceButton.setVisibility(View.GONE);
                    recordVoiceLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(audioPath)) {
                        File file = new File(audioPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        });

        recordVoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fresh wave drawable and starts it, then replays the current recording
                // and stops the wave when playback completes.
                showSoundWave(soundVoiceIcon, hostContext);
                if (soundWaveAnimation != null) {
                    soundWaveAnimation.start();
                }
                AudioPlayer.getInstance().play(audioPath, new AudioPlayer.PlayCompletionListener() {
                    @Override
                    public void onComplete() {
                        soundWaveAnimation.stop();
                    }
                });
            }
        });

        // Returning true for every event keeps MOVE and UP coming to this button after DOWN.
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voiceButton.setText(R.string.chat_loose_to_end);
                        // setPopupState recreates recordAnimation, so it runs before the
                        // recordAnimation.start() below; that way the drawable that starts is the
                        // one set on the popup icon.
                        setPopupState(1, popupWindow, hostContext);
                        startRecording();
                        // Reset after startRecording has already zeroed durationMs. The 666 tick
                        // is removed and then re-sent, so only one tick loop runs.
                        cancelled = false;
                        durationMs = 0;
                        if (recordAnimation != null) {
                            recordAnimation.start();
                        }
                        handler.removeMessages(666);
                        handler.sendEmptyMessageDelayed(666, 1000);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Stops the one-second tick first. The poll loop ends by itself once
                        // finishRecording or cancelRecording clears recording.
                        handler.removeMessages(666);
                        voiceButton.setText(hostContext.getString(R.string.chat_press_to_speak));
                        setPopupState(0, popupWindow, hostContext);
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        if (cancelled) {
                            cancelRecording();
                        } else {
                            finishRecording();
                        }
                        if (recordAnimation != null && recordAnimation.isRunning()) {
                            recordAnimation.stop();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move stops the record animation and re-checks the cancel threshold;
                        // the animation is not restarted during the drag.
                        if (recordAnimation != null && recordAnimation.isRunning()) {
                            recordAnimation.stop();
                        }
                        updateCancelState(event, dialogLayout);
                        break;
                }
                return true;
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps send a single upload. The failure branches
                // below enable it again, and success closes the dialog.
                sureButton.setEnabled(false);
                // Voice mode needs a clip: a null path or a missing file, such as one deleted when
                // switching to text, shows the hint toast instead of uploading.
                if (chatSwitch.isSelected()) {
                    if (audioPath != null) {
                        File file;
                        try {
                            file = new File(audioPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            file = null;
                        }
                        if (file.exists()) {
                            String id = firstRadio.isChecked() ? "1" : "2";
                            // Duration is sent as whole seconds, e.g. durationMs 3003 goes as "3".
                            // The reply type is "1" when the first radio is checked, else "2".
                            ApolloApi.uploadAudioAutoReply(id, String.valueOf(durationMs / 1000), file, new ResultListener<HostAutoReplyBean>() {
                                @Override
                                public void onResult(HostAutoReplyBean result, boolean isNetError) {
                                    // "1" means success. "-1.1" shows the server's message and
                                    // allows another try.
                                    if (result.getIsSucceed().equals("1")) {
                                        EventBus.getDefault().post(new ReplyEvent());
                                        dialog.dismiss();
                                    } else if (result.getIsSucceed().equals("-1.1")) {
                                        ToastUtils.showToast(hostContext, result.getMsg());
                                        sureButton.setEnabled(true);
                                    }
                                }

                                @Override
                                public void onStringResult(String result, boolean isNetError) {
                                    sureButton.setEnabled(true);
                                    ToastUtils.showToast(hostContext, TextUtils.isEmpty(result) ? hostContext.getString(R.string.upload_fail) : result);
                                }
                            });
                        } else {
                            sureButton.setEnabled(true);
                            ToastUtils.showToast(hostContext, hostContext.getString(R.string.dialog_hint_ask_gift));
                        }
                    } else {
                        sureButton.setEnabled(true);
                        ToastUtils.showToast(hostContext, hostContext.getString(R.string.dialog_hint_ask_gift));
                    }
                } else {
                    // Text mode sends the trimmed text. Blank or whitespace-only input shows the
                    // hint toast instead.
                    if (!TextUtils.isEmpty(textInput.getText().toString().trim())) {
                        Log.e("uptext", textInput.getText().toString().trim());
                        ApolloApi.uploadTextAutoReply(firstRadio.isChecked() ? "1" : "2", textInput.getText().toString().trim(), new ResultListener<HostAutoReplyBean>() {
                            @Override
                            public void onResult(HostAutoReplyBean result, boolean isNetError) {
                                if (result.getIsSucceed().equals("1")) {
                                    EventBus.getDefault().post(new ReplyEvent());
                                    dialog.dismiss();
                                } else if (result.getIsSucceed().equals("-11")) {
                                    ToastUtils.showToast(hostContext, result.getMsg());
                                    sureButton.setEnabled(true);
                                }
                            }

                            @Override
                            public void onStringResult(String result, boolean isNetError) {
                                ToastUtils.showToast(hostContext, TextUtils.isEmpty(result) ? hostContext.getString(R.string.upload_fail) : result);
                                sureButton.setEnabled(true);
                            }
                        });
                    } else {
                        ToastUtils.showToast(hostContext, hostContext.getString(R.string.dialog_hint_ask_gift));
                        sureButton.setEnabled(true);
                    }
                }
            }
        });
        bindDismiss(dialog, dismissButton);
        showDialogWindow(hostContext, dialog, dialogView, Gravity.CENTER);
    }

    /**
     * Uses three frames and replaces the static soundWaveAnimation on each call, so the completion
     * callback stops the drawable set on this icon.
     */
    private void showSoundWave(ImageView imageView, Context context) {
        List<Drawable> drawableList = new ArrayList<>();
        drawableList.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_left1));
        drawableList.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_left2));
        drawableList.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_left3));
        soundWaveAnimation = UiUtils.createAnimationDrawable(drawableList, true, 150);
        imageView.setImageDrawable(soundWaveAnimation);
    }

    private void startRecording() {
        Vibrator vibrator = (Vibrator) hostContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 88 ms as press feedback, then records to saveDir plus a timestamp.
        vibrator.vibrate(88);
        String timeStamp = CacheUtils.getTimeStamp() + "";
        audioPath = saveDir + timeStamp;
        AudioPlayer.getInstance().startRecording(audioPath);
        recording = true;
        durationMs = 0;
        // Removing pending 0 messages first keeps a single poll loop, so durationMs does not grow
        // twice as fast after a quick re-press.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, pollIntervalMs);
    }

    private void cancelRecording() {
        // Runs only while cancelled is set. It stops the recorder, clears both flags and deletes
        // the file, but audioPath still points at the removed path.
        if (cancelled) {
            AudioPlayer.getInstance().stopRecording();
            cancelled = false;
            recording = false;
            CacheUtils.deleteFile(audioPath);
        }
    }

    private void finishRecording() {
        if (recording) {
            recording = false;
            // Accepts durationMs from 2000 to 60000 inclusive. A value such as 1900 or 60100 stops
            // recording, deletes the file and shows the voice_limit toast. An accepted clip swaps
            // the voice button for the playback row, which shows whole seconds.
            if (durationMs < 2000 || durationMs > 60000) {
                AudioPlayer.getInstance().stopRecording();
                CacheUtils.deleteFile(audioPath);
                ToastUtils.showToast(hostContext, hostContext.getString(R.string.voice_limit));
            } else {
                AudioPlayer.getInstance().stopRecording();
                voiceButton.setVisibility(View.GONE);
                recordVoiceLayout.setVisibility(View.VISIBLE);
                timeText.setText(durationMs / 1000 + hostContext.getString(R.string.second));
            }
        }
    }

    private void updateCancelState(MotionEvent event, LinearLayout containerChatBottomLayout) {
        // The event's y is relative to the voice button, so the finger must be more than 100 px
        // above its top edge to enter cancel state 2. Moving back below restores state 1.
        if (event.getY() < -100) {
            cancelled = true;
            setPopupState(2, popupWindow, hostContext);
        } else {
            cancelled = false;
            setPopupState(1, popupWindow, hostContext);
        }
    }

    /**
     * state: 0 隐藏提示, 1 正在录音, 2 松开取消
     */
    private void setPopupState(int state, PopupWindow popupWindow, Context context) {
        // Every call rebuilds the record animation on the timing icon. It then shows the container
        // for the given state and shows the popup at the top of dialogLayout.
        if (popupWindow != null) {
            ImageView timingIcon = (ImageView) popupWindow.getContentView().findViewById(
                    R.id.popup_record_iv_duration);
            startRecordAnimation(timingIcon, context);
        }
        View contentView = popupWindow.getContentView();
        if (contentView != null) {
            LinearLayout timingContainer = (LinearLayout) contentView.findViewById(R.id.popup_recording_container);
            LinearLayout cancelContainer = (LinearLayout) contentView.findViewById(R.id.popup_recording_container_cancle);
            switch (state) {
                case 0:
                    timingContainer.setVisibility(View.GONE);
                    cancelContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    timingContainer.setVisibility(View.VISIBLE);
                    cancelContainer.setVisibility(View.GONE);
                    break;
                case 2:
                    timingContainer.setVisibility(View.GONE);
                    cancelContainer.setVisibility(View.VISIBLE);
                    break;
            }
        }
        popupWindow.showAtLocation(dialogLayout, Gravity.TOP, 0, 0);
    }

    private static void startRecordAnimation(ImageView imageView, Context context) {
        List<Drawable> drawableList = new ArrayList<>();
        drawableList.add(ContextCompat.getDrawable(context, R.drawable.msg_record_voice_1));
        drawableList.add(ContextCompat.getDrawable(context, R.drawable.msg_record_voice_2));
        drawableList.add(ContextCompat.getDrawable(context, R.drawable.msg_record_voice_3));
        drawableList.add(ContextCompat.getDrawable(context, R.drawable.msg_record_voice_4));
        recordAnimation = UiUtils.createAnimationDrawable(drawableList, true, 150);
        imageView.setImageDrawable(recordAnimation);
    }

    private static void showDialogWindow(Context context, Dialog dialog, View view, int gravity) {
        // The cast requires MarginLayoutParams on the content view. Width is the screen width less
        // 16 dp: 1080 px at density 3 gives 1080 − 48 = 1032, with an 8 dp (24 px) bottom margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels
                - dpToPx(context, 16);
        layoutParams.bottomMargin = dpToPx(context, 8);
        view.setLayoutParams(layoutParams);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(gravity);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    private static void bindDismiss(final Dialog dialog, ImageView ivDismiss) {
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero: 8 dp at density
     * 2.75 is 22.0, giving 22, and 5 dp is 13.75, giving 13.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
