/*
 * A dialog where the user picks one of three gifts and asks for it with either typed text or a
 * held-to-record voice clip. The gifts come from a comma-separated preference string. prepare must
 * run before showAskForGiftsDialog: it stores the context, builds the recording popup once, loads
 * the gift ids and resolves the recording directory. Each show builds a new Dialog whose listeners
 * share instance fields: the selected gift, the current recording path, the running duration and
 * the recording and cancel flags. A touch on the voice button starts recording, timerHandler
 * accumulates the duration, and release either keeps or discards the clip. The confirm button then
 * sends the text or the audio file through ApolloApi.
 */
package com.ellarex.facetoface.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.event.SendPrivateMessageEvent;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.util.CacheUtils;
import com.ellarex.library.util.SharedPrefsUtils;
import com.ellarex.library.util.ToastUtils;
import com.ellarex.library.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 密信Dialog
 */

public class AskForGiftsDialog {
    /**
     * Set to giftIds[0] by prepare, changed by the three gift taps, and sent with either request.
     */
    String selectedGiftId;
    Button sureButton;
    /**
     * Holds whatever the preference split yields, so it may have fewer than three entries.
     */
    String [] giftIds;
    LinearLayout dialogLayout;
    private Context context;
    ImageView chatSwitch;
    EditText textInput;
    TextView numberText;
    FrameLayout textInputFrame;
    Button chatVoiceButton;

    PopupWindow recordPopup;
    LinearLayout recordVoiceLayout;
    TextView timeVoiceText;
    ImageView soundVoiceView;
    /**
     * Ends with a file separator, so startRecording appends a bare file name.
     */
    private String recordDirectory;
    /**
     * Replaced on every press of the voice button and not cleared when the file is deleted, so
     * later checks rely on whether the file still exists.
     */
    private String recordFilePath;
    /**
     * Set while the finger is dragged far enough above the voice button; read on release to choose
     * between cancelRecording and finishRecording.
     */
    private boolean cancelRecord;
    /**
     * True from startRecording until the clip is finished or cancelled; both timer chains stop
     * rescheduling once it is false.
     */
    private boolean recording;
    private int mode=1;
    /**
     * Static, so all instances share these; setRecordingState and the playback tap replace them
     * with new drawables on each call.
     */
    private static AnimationDrawable recordAnimation;
    private static AnimationDrawable soundWaveAnimation;
    /**
     * Milliseconds between the what=0 timer ticks; each tick adds this amount to duration.
     */
    private final long tickInterval=250;
    /**
     * Counted mostly in milliseconds, 250 per what=0 tick, plus 1 per second from the what=666
     * tick, so a 3 s hold gives about 3000 + 3 = 3003.
     */
    private long duration;

    public void prepare(Context context){
        this.context=context;
        // The popup is created only on the first prepare call and reused by later dialogs.
        if (recordPopup==null){
            View recordPopupView= LayoutInflater.from(context).inflate(R.layout.popup_chat_record,null);
            // Passing true makes the popup focusable.
            recordPopup=new PopupWindow(recordPopupView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
            // ColorDrawable(0) is fully transparent, so only the inflated popup layout is visible.
            recordPopup.setBackgroundDrawable(new ColorDrawable(0));
            recordPopup.setClippingEnabled( true);
        }
        // If nothing is stored, giftIds keeps its earlier value, which is null on a first call,
        // and the dialog then refuses to open.
        String oldDatas = SharedPrefsUtils.getString2(context, "secretMessage", "secretMessage", null);
        if (oldDatas!=null){
            // String.split drops trailing empty strings, so "a,b,c," gives three ids while "a,b"
            // gives two and blocks the dialog.
            giftIds = oldDatas.split(",");
            selectedGiftId=giftIds[0];
        }
        // Recordings go to the app's external music directory as resolved by CacheUtils.
        recordDirectory = CacheUtils.getExternalFilesDirPath(context, Environment.DIRECTORY_MUSIC) + File.separator;
    }

    /**
     * Indexes giftIds[0] to giftIds[2], so nothing opens until the stored preference holds at
     * least three ids. Each id must also resolve in the gift cache.
     */
    public void showAskForGiftsDialog() {
        if (giftIds == null || giftIds.length < 3) {
            return;
        }
        // A new Dialog and view are built on every call, and the view fields below are reassigned,
        // so they always point at the most recent dialog.
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_ask_for_gifts, null);
        dialog.setContentView(view);

        final LinearLayout roseLayout = (LinearLayout) view.findViewById ( R.id.ask_for_gifts_ll_rose );
        final LinearLayout kissLayout = (LinearLayout) view.findViewById ( R.id.ask_for_gifts_ll_kiss );
        final LinearLayout bixinLayout = (LinearLayout) view.findViewById ( R.id.ask_for_gifts_ll_bixin );
        recordVoiceLayout = (LinearLayout) view.findViewById ( R.id.ll_record_voice );
        dialogLayout = (LinearLayout) view.findViewById ( R.id.ll_dialog );
        soundVoiceView = (ImageView) view.findViewById ( R.id.iv_sound_voice );
        timeVoiceText = (TextView) view.findViewById ( R.id.tv_time_voice );
        ImageView roseImage = (ImageView) view.findViewById ( R.id.ask_for_gifts_iv_rose );
        ImageView kissImage = (ImageView) view.findViewById ( R.id.ask_for_gifts_iv_kiss );
        ImageView bixinImage = (ImageView) view.findViewById ( R.id.ask_for_gifts_iv_bixin );
        TextView money1Text = (TextView)view.findViewById(R.id.tv_price_1);
        TextView money2Text = (TextView)view.findViewById(R.id.tv_price_2);
        TextView money3Text = (TextView)view.findViewById(R.id.tv_price_3);
        TextView nameGift1 = (TextView)view.findViewById(R.id.tv_name_1);
        TextView nameGift2 = (TextView)view.findViewById(R.id.tv_name_2);
        TextView nameGift3 = (TextView)view.findViewById(R.id.tv_name_3);
        // findPic is queried separately for each price, name and icon, and the unit text is
        // appended directly after the price.
        money1Text.setText(AccountDao.getInstance().findPic(giftIds[0]).getPicPrice()+context.getString(R.string.dialog_unit_ask_gift));
        money2Text.setText(AccountDao.getInstance().findPic(giftIds[1]).getPicPrice()+context.getString(R.string.dialog_unit_ask_gift));
        money3Text.setText(AccountDao.getInstance().findPic(giftIds[2]).getPicPrice()+context.getString(R.string.dialog_unit_ask_gift));
        nameGift1.setText(AccountDao.getInstance().findPic(giftIds[0]).getPicName());
        nameGift2.setText(AccountDao.getInstance().findPic(giftIds[1]).getPicName());
        nameGift3.setText(AccountDao.getInstance().findPic(giftIds[2]).getPicName());

        // The placeholder and error images are each picked by their own AppUtils.randomPhotoIcon
        // call.
        ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                .setUrl(AccountDao.getInstance().findPic(giftIds[0]).getPicIcon())
                .setPlaceholder( AppUtils.randomPhotoIcon()).setError( AppUtils.randomPhotoIcon()).setImageView(roseImage).build());

        ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                .setUrl(AccountDao.getInstance().findPic(giftIds[1]).getPicIcon())
                .setPlaceholder( AppUtils.randomPhotoIcon()).setError( AppUtils.randomPhotoIcon()).setImageView(kissImage).build());

        ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                .setUrl(AccountDao.getInstance().findPic(giftIds[2]).getPicIcon())
                .setPlaceholder( AppUtils.randomPhotoIcon()).setError( AppUtils.randomPhotoIcon()).setImageView(bixinImage).build());

        chatSwitch=(ImageView)view.findViewById(R.id.ask_for_gifts_chat_switch);
        chatVoiceButton = (Button)view.findViewById(R.id.ask_for_gifts_chat_voice);
        textInput=(EditText)view.findViewById(R.id.ask_for_gifts_text_input);
        sureButton=(Button)view.findViewById(R.id.ask_for_gifts_btn_sure);
        textInputFrame=(FrameLayout)view.findViewById(R.id.framelayout_et);
        numberText=(TextView)view.findViewById(R.id.tv_number);
        // Selection lives only in selectedGiftId. The tapped layout gets gifts_unselected and the
        // other two get gifts_selected, so exactly one background differs after any tap.
        roseLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                selectedGiftId =giftIds[0];
                roseLayout.setBackgroundResource ( R.drawable.gifts_unselected );
                kissLayout.setBackgroundResource ( (R.drawable.gifts_selected) );
                bixinLayout.setBackgroundResource ( (R.drawable.gifts_selected) );
            }
        } );
        kissLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                selectedGiftId=giftIds[1];
                roseLayout.setBackgroundResource ( R.drawable.gifts_selected);
                kissLayout.setBackgroundResource (R.drawable.gifts_unselected );
                bixinLayout.setBackgroundResource ( (R.drawable.gifts_selected) );

            }
        } );
        bixinLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                selectedGiftId=giftIds[2];
                roseLayout.setBackgroundResource ( R.drawable.gifts_selected);
                kissLayout.setBackgroundResource ( R.drawable.gifts_selected );
                bixinLayout.setBackgroundResource (R.drawable.gifts_unselected);
            }
        } );
        chatSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Selected means voice mode: the voice button replaces the text field, and the
                // text field is disabled so it cannot take input.
                chatSwitch.setSelected(!chatSwitch.isSelected());
                if(chatSwitch.isSelected()){
                    chatVoiceButton.setVisibility(View.VISIBLE);
                    chatVoiceButton.setText(context.getString(R.string.chat_press_to_speak));
                    textInputFrame.setVisibility(View.GONE);
                    textInput.setEnabled(false);
                }else{
                    textInputFrame.setVisibility(View.VISIBLE);
                    textInput.setEnabled(true);
                    chatVoiceButton.setVisibility(View.GONE);
                    recordVoiceLayout.setVisibility(View.GONE);
                    // Leaving voice mode deletes the last clip. recordFilePath still names it, so
                    // a later voice send shows the hint until a new clip is recorded.
                    if (!TextUtils.isEmpty(recordFilePath)){
                        File  file = new File(recordFilePath);
                        if (file.exists()){
                            file.delete();
                        }
                    }
                }

            }
        });
        recordVoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new sound-wave drawable before starting playback of the
                // current clip.
                startSoundWaveAnimation(soundVoiceView, context);
                if (soundWaveAnimation!=null){
                    soundWaveAnimation.start();
                }
                AudioPlayer.getInstance().play(recordFilePath, new AudioPlayer.PlayCompletionListener() {
                    @Override
                    public void onComplete() {
                        // Stops the static field, which by then is the drawable made by the latest
                        // tap.
                        soundWaveAnimation.stop();
                    }
                });
            }
        });
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)){
                    // The counter shows the current length against 40, for example "12/40" after
                    // twelve characters.
                    numberText.setText("0/40");
                }else {
                    numberText.setText(s.length()+"/40");
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
        // A tap on the dialog body hides the soft keyboard.
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
        });
        // Press-and-hold recording. DOWN starts, MOVE tracks the drag-to-cancel gesture, and UP
        // (or a gesture the system cancels) either keeps or discards the clip. Returning true
        // consumes every event, so the button never receives its own click handling.
        chatVoiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        chatVoiceButton.setText(R.string.chat_loose_to_end);
                        // Shows the popup in the recording state before recording starts.
                        setRecordingState(1, recordPopup, context);
                        startRecording();
                        // Clears any cancel state left over from an earlier drag.
                        cancelRecord = false;
                        duration = 0;
                        if (recordAnimation!=null){
                            recordAnimation.start();
                        }
                        // Removing before posting keeps repeated presses from stacking several
                        // once-per-second chains that would each add to duration.
                        timerHandler.removeMessages(666);
                        timerHandler.sendEmptyMessageDelayed(666,1000);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        chatVoiceButton.setText(context.getString(R.string.chat_press_to_speak));
                        // Status 0 hides both containers; the popup is then dismissed so nothing
                        // stays on screen.
                        setRecordingState(0, recordPopup, context);
                        if (recordPopup!=null&&recordPopup.isShowing()){
                            recordPopup.dismiss();
                        }
                        // A release while dragged past the cancel threshold discards the clip;
                        // otherwise finishRecording checks its length.
                        if (cancelRecord) {
                            cancelRecording();
                        } else {
                            finishRecording();
                        }
                        if (recordAnimation!=null){
                            if (recordAnimation.isRunning()){
                                recordAnimation.stop();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The animation is stopped on any move, and handleRecordingDrag then swaps
                        // the popup between the recording and cancel states.
                        if (recordAnimation!=null){
                            if (recordAnimation.isRunning()){
                                recordAnimation.stop();
                            }
                        }
                        handleRecordingDrag(event,dialogLayout);
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
        // Voice mode needs an existing recording file; text mode needs non-blank trimmed text.
        // Otherwise the hint toast is shown. Both send paths show a progress dialog and close
        // everything only when the request returns a result.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Voice mode is taken from the switch state, not from whether a clip exists.
                if (chatSwitch.isSelected()){
                    if (recordFilePath!=null){
                        File file = null;
                        try{
                            file=new File(recordFilePath);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if (file.exists()){
                            final ProgressDialog progressDialog=new ProgressDialog(context);
                            progressDialog.setMessage(context.getString(R.string.dialog_sending_ask_gift));
                            progressDialog.show();
                            // The length is sent in whole seconds, so a duration of 5005 is sent
                            // as "5".
                            ApolloApi.askAudioGift(String.valueOf(duration/1000), selectedGiftId,file, new ResultListener<BaseModel>() {
                                @Override
                                public void onResult(BaseModel result, boolean isNetError) {
                                    progressDialog.dismiss();
                                    if (result != null) {
                                        dialog.dismiss();
                                        ToastUtils.showToast(context, context.getString(R.string.dialog_success_ask_gift));
                                        // Only a non-null parsed result posts
                                        // SendPrivateMessageEvent; a null result leaves the dialog
                                        // open after the progress dialog closes.
                                        EventBus.getDefault().post(new SendPrivateMessageEvent());
                                    }
                                }
                                @Override
                                public void onStringResult(String result, boolean isNetError) {
                                    progressDialog.dismiss();
                                    dialog.dismiss();
                                    ToastUtils.showToast(context, context.getString(R.string.dialog_success_ask_gift));
                                }
                            } );
                        }else {
                            ToastUtils.showToast(context,context.getString(R.string.dialog_hint_ask_gift));
                        }
                    }else {
                        ToastUtils.showToast(context,context.getString(R.string.dialog_hint_ask_gift));
                    }
                }else{
                    // Text made only of spaces trims to empty and gets the hint toast instead of a
                    // request.
                    if (!TextUtils.isEmpty(textInput.getText().toString().trim())){
                        final ProgressDialog progressDialog=new ProgressDialog(context);
                        progressDialog.setMessage(context.getString(R.string.dialog_sending_ask_gift));
                        progressDialog.show();
                        ApolloApi.askTextGift(textInput.getText().toString().trim(), selectedGiftId, new ResultListener<BaseModel>() {
                            @Override
                            public void onResult(BaseModel result, boolean isNetError) {
                                progressDialog.dismiss();
                                if (result != null) {
                                    dialog.dismiss();
                                    ToastUtils.showToast(context, context.getString(R.string.dialog_success_ask_gift));
                                    EventBus.getDefault().post(new SendPrivateMessageEvent());
                                }
                            }
                            @Override
                            public void onStringResult(String result, boolean isNetError) {
                                progressDialog.dismiss();
                                dialog.dismiss();
                                ToastUtils.showToast(context,context.getString(R.string.dialog_success_ask_gift));
                            }
                        } );
                    }else {
                        ToastUtils.showToast(context,context.getString(R.string.dialog_hint_ask_gift));
                    }
                }
            }
        });

        showDialogAtBottom(context,dialog,view, Gravity.CENTER);
    }
    /**
     * Replaces the static soundWaveAnimation with a three-frame drawable and puts it on the
     * playback icon; the caller starts it.
     */
    private void startSoundWaveAnimation(ImageView targetView, Context context) {
        List<Drawable> list = new ArrayList<>();
        list.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_left1));
        list.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_left2));
        list.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_left3));
        soundWaveAnimation= UiUtils.createAnimationDrawable(list, true, 150);
        targetView.setImageDrawable(soundWaveAnimation);
    }

    /**
     * Each press gets a new file named from CacheUtils.getTimeStamp with an .aac extension in
     * recordDirectory.
     */
    private void startRecording(){
        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        // A short vibration, 88 ms, marks the start of recording.
        vibrator.vibrate(88);
        String recordFileName=CacheUtils.getTimeStamp() + ".aac";
        recordFilePath=recordDirectory+recordFileName;
        AudioPlayer.getInstance().startRecording(recordFilePath);
        recording=true;
        duration=0;
        // Clearing pending what=0 messages keeps an earlier chain from running alongside the new
        // one and doubling the count.
        timerHandler.removeMessages(0);
        timerHandler.sendEmptyMessageDelayed(0, tickInterval);
    }
    /**
     * Acts only while cancelRecord is set. It clears both flags and removes the partial file.
     */
    private void cancelRecording(){
        if (cancelRecord) {
            AudioPlayer.getInstance().stop();
            cancelRecord = false;
            recording = false;
            // Only the file is removed; recordFilePath still names it, so a voice send shows the
            // hint.
            CacheUtils.deleteFile(recordFilePath);
        }
    }

    /**
     * The recording guard makes this act once per press. Clips outside 2–60 s are deleted with the
     * voice_limit toast; others switch the dialog to the playback layout.
     */
    private void finishRecording(){
        if (recording){
            recording=false;
            // A 1.5 s hold gives about 1501 and is rejected. A 10 s hold gives about 10010 and is
            // kept. A hold of a full 60 s already yields about 60060 and is rejected.
            if(duration<2*1000||duration>60*1000){
                AudioPlayer.getInstance().stop();
                CacheUtils.deleteFile(recordFilePath);
                ToastUtils.showToast(context, context.getString(R.string.voice_limit));
            }else{
                AudioPlayer.getInstance().stop();
                chatVoiceButton.setVisibility(View.GONE);
                recordVoiceLayout.setVisibility(View.VISIBLE);
                // Whole seconds are shown, so 10010 displays as 10 followed by the second string.
                timeVoiceText.setText(duration/1000+context.getString(R.string.second));
            }
        }
    }
    /**
     * Uses the touch Y in the button's own coordinates. A finger more than 100 px above the
     * button's top edge, for example at -150, arms cancel; moving back to -50 restores the
     * recording state.
     */
    private void handleRecordingDrag(MotionEvent event,LinearLayout view) {
        if (event.getY() < -100) {
            cancelRecord = true;
            setRecordingState(2, recordPopup, context);
        } else {
            cancelRecord = false;
            setRecordingState(1, recordPopup, context);
        }
    }
    // status: 0 = hidden, 1 = recording, 2 = release to cancel
    private void setRecordingState(int status, PopupWindow recordPopup, Context context){
        // Every call, whatever the status, replaces the static recordAnimation with a new
        // four-frame drawable on the popup's duration icon. Only the DOWN handler starts it.
        if (recordPopup!=null) {
            View recordPopupView= recordPopup.getContentView();
            ImageView durationImage=(ImageView)recordPopupView.findViewById(R.id.popup_record_iv_duration);
            startRecordAnimation(durationImage,context);
        }
        View recordPopupView= recordPopup.getContentView();
        if (recordPopupView!=null){
            LinearLayout recordingContainer=(LinearLayout)recordPopupView.findViewById(R.id.popup_recording_container);
            LinearLayout cancelContainer=(LinearLayout)recordPopupView.findViewById(R.id.popup_recording_container_cancle);
            // Statuses other than 0, 1 and 2 leave both containers as they were.
            switch (status){
                case 0:
                    recordingContainer.setVisibility(View.GONE);
                    cancelContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    recordingContainer.setVisibility(View.VISIBLE);
                    cancelContainer.setVisibility(View.GONE);
                    break;
                case 2:
                    recordingContainer.setVisibility(View.GONE);
                    cancelContainer.setVisibility(View.VISIBLE);
            }
        }
        // The popup is shown at the top of the dialog's window on every call, including status 0,
        // which the release handler then dismisses.
        recordPopup.showAtLocation(dialogLayout,Gravity.TOP,0,0);
    }

    /**
     * The new drawable is stored in the static field, so the touch handler's start and stop calls
     * act on the latest one.
     */
    private static void startRecordAnimation(ImageView targetView, Context context) {
        List<Drawable> list = new ArrayList<>();
        list.add(ContextCompat.getDrawable(context, R.drawable.msg_record_voice_1));
        list.add(ContextCompat.getDrawable(context, R.drawable.msg_record_voice_2));
        list.add(ContextCompat.getDrawable(context, R.drawable.msg_record_voice_3));
        list.add(ContextCompat.getDrawable(context, R.drawable.msg_record_voice_4));
        recordAnimation= UiUtils.createAnimationDrawable(list, true, 150);
        targetView.setImageDrawable(recordAnimation);
    }


    /**
     * Runs on the thread that created this object. Message 666 reschedules itself every second
     * while recording is true; all other codes go to handleTimerMessage.
     */
    private Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What=666 adds one unit per second while recording, on top of the 250 ms steps from
            // what=0.
            if (msg.what == 666) {
                if (recording) {
                    duration++;
                    timerHandler.sendEmptyMessageDelayed(666,1000);
                }
            } else {
                // Every code other than 666 is passed to handleTimerMessage.
                handleTimerMessage(msg);
            }
        }
    };
    /**
     * Handles the timer codes other than 666.
     */
    private  void handleTimerMessage(Message msg) {
        switch (msg.what){
            case 0:
                if(recording) {
                    // Each tick adds 250 and reposts itself only while recording, so four ticks
                    // make one second of duration.
                    duration+=tickInterval;
                    timerHandler.sendEmptyMessageDelayed(
                            0, tickInterval);
                }
                break;
            case 1:
                // What=1 stops the audio player and resets duration to zero.
                AudioPlayer.getInstance().stop();
                duration=0;
                break;
        }
    }

    /**
     * Must run after setContentView. The view's layout params are then set by the dialog's content
     * frame, and they must be MarginLayoutParams for the cast to work.
     */
    private static void showDialogAtBottom(Context context,Dialog dialog,View view,int gravity){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The dialog is the screen width less 16 dp; on a 1080 px screen at density 3, that is
        // 1080 - 48 = 1032 px, with a 24 px bottom margin.
        layoutParams.width = (context.getResources().getDisplayMetrics().widthPixels - dipToPx(context, 16));
        layoutParams.bottomMargin = dipToPx(context, 8);
        view.setLayoutParams(layoutParams);
        // A tap outside the dialog closes it without sending.
        dialog.setCanceledOnTouchOutside(true);
        // The window uses the gravity passed in; showAskForGiftsDialog passes Gravity.CENTER.
        dialog.getWindow().setGravity(gravity);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }
    /**
     * TypedValue scales dip by the display density, and the int cast truncates, so 8 dp at density
     * 1.33 gives 10.64, which becomes 10.
     */
    public static int dipToPx(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, context.getResources().getDisplayMetrics());
    }
}
