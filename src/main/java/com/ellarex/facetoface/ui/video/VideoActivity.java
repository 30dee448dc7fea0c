/*
 * Runs the screen for one video call between the current user and the peer described by the
 * CallParams2 handed to handleParams. initData builds the channel name and a VideoCallManager2
 * presenter, and, once audio and camera permissions are held, a GLSurfaceView pipeline that passes
 * each camera frame through a beauty engine and pushes it into the LocalTextureSource that
 * onResume registers with AgoraCallManager. EventBus Agora events are either handled here, to
 * attach the remote view, or passed to the presenter. The presenter calls back through the
 * VideoCallView methods to add chat messages, start the one-second timer and close the screen. The
 * timer updates the shown duration and, every 60 seconds, the locally stored balance.
 */
package com.ellarex.facetoface.ui.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.faceunity.a_2;
import com.faceunity.ui.BeautyControlView;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.common.AgoraCallManager;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.DialogHelper;
import com.ellarex.facetoface.common.SessionManager;
import com.ellarex.facetoface.data.model.VideoMsg;
import com.ellarex.facetoface.data.preference.AnchorPreference;
import com.ellarex.facetoface.data.preference.BeanPreference;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.AgoraEvent;
import com.ellarex.facetoface.event.AgoraMediaEvent;
import com.ellarex.facetoface.event.FinishVideoActivity2;
import com.ellarex.facetoface.event.FinishVideoToChatActivityEvent;
import com.ellarex.facetoface.params.CallParams2;
import com.ellarex.facetoface.ui.video.contract.VideoCallback;
import com.ellarex.facetoface.ui.video.render.gl.GlRenderer;
import com.ellarex.facetoface.ui.video.call.VideoCallManager2;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.dialog.AlertDialog;
import com.ellarex.library.dialog.DialogClickListener;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.util.ToastUtils;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the view for VideoCallManager2 and the click and touch listener for its own
 * controls; handleParams must run before initData, which reads callParams throughout.
 */
public class VideoActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnTouchListener, VideoCallback.VideoCallView {

    @BindView(R.id.video_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.video_local)
    FrameLayout mFlLocal;
    @BindView(R.id.video_send)
    Button mBtnSend;
    @BindView(R.id.video_input)
    EditText mEtInput;
    @BindView(R.id.video_time)
    TextView mTvTime;
    @BindView(R.id.video_balance)
    TextView mTvBalance;
    @BindView(R.id.tv_no_face)
    TextView mTvNoFace;
    @BindView(R.id.video_remote)
    AgoraTextureView mFlRemote;
    @BindView(R.id.video_chat_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.video_click)
    FrameLayout mFlClick;
    @BindView(R.id.video_local_2)
    FrameLayout mFlLocal_2;
    @BindView(R.id.video_remote_2)
    FrameLayout mFlRemote_2;
    @BindView(R.id.video_report)
    ImageView mIvReport;
    @BindView(R.id.video_switch)
    ImageView mIvSwitch;
    @BindView(R.id.video_activity_avatar_big)
    ImageView iv_avatar_big;
    @BindView(R.id.video_exit)
    ImageView mIvExit;  //挂断
    @BindView(R.id.video_chat_iv_vioce)
    ImageView iv_vioce;  //静音
    @BindView(R.id.video_chat_iv_gift)
    ImageView iv_gift;
    @BindView(R.id.video_chat_iv_msg)
    ImageView iv_msg;
    @BindView(R.id.ll_bottom_button)
    LinearLayout llBottomButton;
    @BindView(R.id.video_rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.video_chat_tv_beauty)
    ImageView tv_Beauty;
    @BindView(R.id.faceunity_control)
    BeautyControlView beautyControlView;
    @BindView(R.id.video_activity_invite_mask)
    View viewmask;
    InputMethodManager inputMethodManager;

    /**
     * Tracks the microphone state behind the mute button; it starts true because the call begins
     * with the microphone on.
     */
    private boolean isAudioEnabled = true;

    private VideoCallManager2 presenter;
    private CallParams2 callParams;
    private String channelName;
    private VideoMsgAdapter msgAdapter;

    /**
     * The wake lock is acquired in onResume and released in onPause, so the screen stays on only
     * while this screen is in the foreground.
     */
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    private boolean isMuted = true;
    /**
     * Elapsed call time in seconds, counted by timerHandler and formatted by the presenter for the
     * time label and getDurationText.
     */
    private int durationSeconds;
    /**
     * Message 0 is a self-rescheduling one-second tick; startTimer posts the first one, and
     * onDestroy removes pending ticks to stop the chain.
     */
    private Handler timerHandler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    durationSeconds++;
                    mTvTime.setText(getString(R.string.duration)+ presenter.formatText(durationSeconds));
                    // Billing is applied locally once per full minute, at 60, 120, 180 seconds and
                    // so on, and only when the call carries a per-minute price.
                    if(durationSeconds % 60 == 0){
                        if(UserPreference.isAnchor()){
                            if(!TextUtils.isEmpty(callParams.pricePerMinute)){
                                // For an anchor the stored income is credited; for example an
                                // income of "100" and a price of "20" give 120.0, stored as 120
                                // after intValue truncates any fraction.
                                Float inCome = Float.parseFloat(AnchorPreference.getIncome()) + Float.parseFloat(callParams.pricePerMinute);
                                AnchorPreference.setIncome(inCome.intValue());
                                mTvBalance.setText(AnchorPreference.getIncome());
                            }
                        }else{
                            if(!TextUtils.isEmpty(callParams.pricePerMinute)){
                                // For a caller the stored bean count is debited by the same price,
                                // for example 500 beans at "20" per minute become 480 after the
                                // first minute.
                                BeanPreference.setBeanCount(BeanPreference.getBeanCount() - Integer.parseInt(callParams.pricePerMinute));
                                mTvBalance.setText(String.valueOf(BeanPreference.getBeanCount()));
                            }
                        }
                    }
                    // Rescheduling after the work, not before, means each tick is one second after
                    // the previous one finished.
                    timerHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
            }
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean needsStatusBar() {
        return true;
    }

    // 加载页面前的参数设置
    @Override
    protected void handleParams(Parcelable params) {
        // The cast assumes the launcher always passes a CallParams2; any other Parcelable throws
        // ClassCastException here.
        callParams = (CallParams2) params;
    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    // 初始化数据
    @Override
    protected void initData() {
        // Screen metrics give the drag bounds: with a 1080 px wide screen at density 3,
        // remoteOffsetX is 1080 - 480 = 600 and marginPx is 54.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int px = dm.heightPixels;
        remoteOffsetX = dm.widthPixels - dpToPx(160);
        marginPx = dpToPx(18);
        // Any playing music is stopped before the call audio starts.
        AppUtils.stopMusic();
        if(UserPreference.isHideGift()){
            iv_gift.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        msgAdapter = new VideoMsgAdapter(this, R.layout.item_video_msg_list);
        mRecyclerView.setAdapter(msgAdapter);
        // Anchors see their accumulated income in the balance label, everyone else sees their bean
        // count; the timer later updates the same label in the same way.
        if(UserPreference.isAnchor()){
            mTvBalance.setText(AnchorPreference.getIncome());
        }else{
            mTvBalance.setText(String.valueOf(BeanPreference.getBeanCount()));
        }


        // Without a channel id from the caller, the channel name is built from the peer's userId
        // followed by the current user's id, so both sides must derive the same name for the call
        // to connect.
        if (TextUtils.isEmpty(callParams.channelId)) {
            channelName = callParams.userId + UserPreference.getId();//频道名称
        } else {
            channelName = callParams.channelId;
        }
        // The presenter gets every call detail it needs up front; later calls from this screen
        // pass only events, input or flags.
        presenter = new VideoCallManager2(this,
                channelName, callParams.avatar,
                callParams.nickname, String.valueOf(callParams.userId),
                callParams.conversationId, callParams.callType,
                callParams.isCaller);

        // Rendering and joining only start when both permissions are granted; if either is
        // missing a request is made and onRequestPermissionsResult starts them once both are
        // granted. The short-circuit means the camera is not even checked
        // until audio is granted.
        if(checkPermission(Manifest.permission.RECORD_AUDIO,22)&&checkPermission(Manifest.permission.CAMERA,23)){
            initRenderer();
            startPreview();
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard backlight on while held.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        // Call type 1 hides both video views and shows a large image instead; the image URL is
        // taken from callParams.avatar.
        if (callParams.callType == 1) {
            mFlRemote.setVisibility(View.GONE);
            mFlLocal.setVisibility(View.GONE);
            viewmask.setVisibility(View.VISIBLE);
            iv_avatar_big.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(VideoActivity.this, new ImageOptions.Builder().setUrl(callParams.avatar).setPlaceholder(AppUtils.randomPhotoIcon()).setError(AppUtils.randomPhotoIcon()).setImageView(iv_avatar_big).build());
        }
        // Posting FinishVideoActivity2 lets any other subscriber for that event close itself; the
        // call state is then reset and the stored gift content cleared to "0".
        EventBus.getDefault().post(new FinishVideoActivity2());
        SessionManager.getInstance().resetCallState();
        UserPreference.saveGiftsContent("0");
    }

    /**
     * Adds the local video view and joins the Agora channel; an empty channelName means there is
     * no call to join, so a toast is shown and the screen closes.
     */
    private void startPreview() {
        if (!TextUtils.isEmpty(channelName)) {
            AgoraCallManager.getInstance().setupLocalVideo(context, mFlLocal);
            AgoraCallManager.getInstance().joinChannel(channelName);
        } else {
            ToastUtils.showToast(context, "对方已挂断");
            finish();
        }
    }

    // 初始化监听
    @Override
    protected void initListeners() {
        mIvReport.setOnClickListener(this);
        mIvSwitch.setOnClickListener(this);
        mIvExit.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
        mRlRoot.setOnClickListener(this);
        iv_vioce.setOnClickListener(this);
        iv_gift.setOnClickListener(this);
        mFlClick.setOnClickListener(this);
        tv_Beauty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_root: // 隐藏输入框
                // Uses the root view's window token, so it works when no view holds focus.
                inputMethodManager.hideSoftInputFromWindow(mRlRoot.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                rl_bottom.setVisibility(View.GONE);
                llBottomButton.setVisibility(View.VISIBLE);
                beautyControlView.setVisibility(View.GONE);

                break;
            case R.id.video_exit: // 退出视频通话
                showExitDialog();
                break;
            case R.id.video_send: // 发送消息
                presenter.sendMessage(callParams.conversationId);
                break;

            case R.id.video_chat_iv_vioce://静音
                // A single flag drives both the engine's microphone state and the button icon, so
                // the two stay in step as long as only this button changes the microphone.
                if (isAudioEnabled) {
                    AgoraCallManager.getInstance().muteMicrophone();
                    isAudioEnabled = false;
                    iv_vioce.setImageResource(R.drawable.video_mute_un);
                } else if (!isAudioEnabled) {
                    AgoraCallManager.getInstance().unmuteMicrophone();
                    isAudioEnabled = true;
                    iv_vioce.setImageResource(R.drawable.video_mute);
                }
                break;
            case R.id.video_switch://切换摄像头
                // Switching uses the GL camera pipeline, so it relies on initRenderer having run
                // after permissions were granted.
                glRenderer.switchCamera();
                presenter.setMuted(false);
                break;
            case R.id.video_chat_iv_msg://显示聊天输入框
                rl_bottom.setVisibility(View.VISIBLE);
                llBottomButton.setVisibility(View.GONE);
                break;
            case R.id.video_chat_tv_beauty:
                beautyControlView.setVisibility(View.VISIBLE);
                llBottomButton.setVisibility(View.GONE);

                break;

            case R.id.video_chat_iv_gift://礼物
                // Opens the gift dialog for the peer using the same userId, conversation, nickname
                // and avatar as the call.
                DialogHelper.showGiveGiftDialog(VideoActivity.this, String.valueOf(callParams.userId), callParams.conversationId, callParams.nickname, callParams.avatar, 0, true,4);

                break;
        }
    }


    /**
     * Asks for confirmation before ending; only the positive button acts, by having the presenter
     * stop the video, while the negative button just closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog.show(getSupportFragmentManager(), getString(R.string.alert), "退出视频？", getString(R.string.positive),
                getString(R.string.negative),
                new DialogClickListener() {
                    @Override
                    public void onNegativeClick(View v) {
                    }

                    @Override
                    public void onPositiveClick(View v) {
                        presenter.stopVideo();
                    }
                });
    }

    /**
     * Starts true because the layout shows the local view full screen until switchVideoLayout is
     * first called.
     */
    private boolean isLocalLarge = true;


    /**
     * The API guard is needed because removeRule only exists from API 17 on.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void switchVideoLayout() {

        // When local is large, local shrinks to a 110 by 180 dp box at the top right and remote
        // fills the parent; otherwise the roles swap. At density 2 the small box is 220 by 360 px
        // with a 20 px right and 36 px top margin.
        if (isLocalLarge) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFlLocal.getLayoutParams();
            params.height = dpToPx(180);
            params.width = dpToPx(110);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = dpToPx(10);
            params.topMargin = dpToPx(18);
            mFlLocal.setLayoutParams(params);
            // bringToFront puts the small view above the full-screen one; without it the small
            // view would be hidden behind.
            mFlLocal.bringToFront();

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mFlRemote.getLayoutParams();
            params2.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            params2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params2.rightMargin = 0;
            params2.topMargin = 0;
            mFlRemote.setLayoutParams(params2);
            // requestLayout on the shared parent makes both changed views be measured again
            // together.
            mFlRemote.getParent().requestLayout();
        } else {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFlLocal.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.rightMargin = 0;
            params.topMargin = 0;
            mFlLocal.setLayoutParams(params);
            mFlLocal.getParent().requestLayout();

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mFlRemote.getLayoutParams();
            params2.height = dpToPx(180);
            params2.width = dpToPx(110);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params2.rightMargin = dpToPx(10);
            params2.topMargin = dpToPx(18);
            mFlRemote.setLayoutParams(params2);

            mFlRemote.bringToFront();
        }
        // The flag flips on each call, so calling this twice returns the layout to its starting
        // arrangement.
        isLocalLarge = !isLocalLarge;
    }

    /**
     * Last raw touch position per dragged view, so several views can be dragged with separate
     * state.
     */
    private HashMap<View, int[]> touchOffsets = new HashMap<>();
    private int marginPx;
    private int remoteOffsetX;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int[] offset = new int[2];
                offset[0] = (int) event.getRawX();
                offset[1] = (int) event.getRawY();
                // ACTION_DOWN records the starting raw position; a move without a recorded DOWN is
                // ignored by the null check below.
                touchOffsets.put(v, offset);
                break;
            case MotionEvent.ACTION_MOVE:
                int[] position = touchOffsets.get(v);
                if (position != null) {
                    int offsetX = (int) event.getRawX() - position[0];
                    int offsetY = (int) event.getRawY() - position[1];
                    // For example, a DOWN at (100, 200) and a MOVE to (130, 190) on a view at (50,
                    // 80) give a new position of (80, 70).
                    offsetX = offsetX + (int) v.getX();
                    offsetY = offsetY + (int) v.getY();

                    v.setX(offsetX);
                    v.setY(offsetY);

                    // Storing the latest raw point makes the next MOVE add only its own change,
                    // not the total since DOWN.
                    position[0] = (int) event.getRawX();
                    position[1] = (int) event.getRawY();
                    touchOffsets.put(v, position);

                    v.getParent().requestLayout();
                }
                break;
        }


        // Returning true claims every event, which is needed to keep receiving MOVE events after
        // DOWN.
        return true;
    }

    /**
     * Converts dp to whole pixels using the current density, truncating; at density 2.0, 180 dp
     * becomes 360 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {

    }

    @Override
    protected void onNetworkRestored() {
        presenter.stopVideo();
    }

    @Override
    public void onBackPressed() {
        // 禁止返回
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String message) {
        SnackbarUtils.showMessage(mRlRoot, message);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    /**
     * The delay is given in seconds and turned into milliseconds, so 3 schedules the runnable 3000
     * ms later on the timer handler.
     */
    @Override
    public void postDelayed(Runnable runnable, int delay) {
        if (timerHandler != null) {
            timerHandler.postDelayed(runnable, delay * 1000);
        }
    }

    @Override
    public void dismissLoading() {
        super.showNetworkError();
    }

    @Override
    public void startTimer() {
        // Starts the billing and duration ticks; each call adds another chain of ticks, so it is
        // expected once per call.
        timerHandler.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    public String getInputText() {
        return mEtInput.getText().toString();
    }

    /**
     * Formats the same counter the timer updates, so the presenter reads the elapsed time shown on
     * screen.
     */
    @Override
    public String getDurationText() {
        return presenter.formatText(durationSeconds);
    }

    @Override
    public void clearInput() {
        mEtInput.setText("");
    }

    @Override
    public void addMessage(VideoMsg message) {
        // The adapter takes a list, so the single message is wrapped in a one-element list.
        List<VideoMsg> messages = new ArrayList<>();
        messages.add(message);
        msgAdapter.addAll(messages);
        // Scrolls to index size - 1, the newest message, so the chat list keeps the latest line in
        // view.
        mRecyclerView.scrollToPosition(msgAdapter.getItems().size() - 1);
        UserPreference.saveGiftsContent("0");
    }

    @Override
    public void onCallEnded() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgoraMediaEvent event) {
        // Media type 12 is dropped, type 0 sets up the remote view here, and every other type goes
        // to the presenter.
        if (event != null && event.mediaType != 12) {
            if (event.mediaType == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The remote view shares the EGL context of the current videoSource, so
                        // onResume must already have created it; it is then set to take I420 byte
                        // arrays, with event.status passed to the engine when attaching the view.
                        mFlRemote.init(((TextureSource) videoSource).getEglContext());
                        mFlRemote.setBufferType(MediaIO.BufferType.BYTE_ARRAY);
                        mFlRemote.setPixelFormat(MediaIO.PixelFormat.I420);
                        AgoraCallManager.getInstance().setupRemoteVideo(context, mFlRemote, event.status);
                        // For male users the layout is swapped as soon as remote video arrives.
                        if(UserPreference.isMale()){
                            switchVideoLayout();
                        }
                    }
                });
            } else {
                presenter.onMediaEvent(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgoraEvent event) {
        presenter.onAgoraEvent(event);
    }

    /**
     * Each resume acquires the wake lock and turns on the presenter's low-balance tip; onPause
     * undoes both, keeping acquire and release paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
        presenter.setShowLowBalanceTip(true);
        // A new video source is created on each resume and handed to the engine, replacing the
        // last one; glRenderer only exists once permissions have been granted, so it is skipped
        // until then.
        initVideoSource();
        if (glRenderer != null) {
            glRenderer.resume();
            glRenderer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here matches the acquire in onResume; the saved flag is also set so other code
        // can see the video went to the background.
        wakeLock.release();
        presenter.setShowLowBalanceTip(false);
        DataPreference.saveNoSeeVideo(true);
        if (glRenderer != null) {
            glRenderer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Pending timer ticks are removed and the chat screen is told to take over for this peer
     * before the base class tears down; the renderer is released last.
     */
    @Override
    protected void onDestroy() {
        // The presenter is notified only when this user is the callee.
        if (!callParams.isCaller) {
            presenter.notifyCallStart();
        }
        if (timerHandler != null) {
            timerHandler.removeMessages(0);
        }
        EventBus.getDefault().post(new FinishVideoToChatActivityEvent(callParams.userId, callParams.conversationId, callParams.nickname, callParams.avatar, 0));
        super.onDestroy();
        if (glRenderer != null) {
            glRenderer.release();
        }

    }


    /**
     * Created only by initRenderer after permissions are granted; every use outside the click
     * handler checks it for null.
     */
    private GlRenderer glRenderer;
    private a_2 beautyEngine;
    private GLSurfaceView glSurfaceView;

    /**
     * Builds the beauty engine with its configuration chain and listeners, links it to the beauty
     * control panel, then creates an OpenGL ES 2 surface whose renderer feeds each camera frame
     * through it.
     */
    private void initRenderer() {
        beautyEngine = new a_2.a(this)
                .a(4)
                .a(false)
                .b(false)
                .a(new a_2.c() {
                    @Override
                    public void a(double scaleRatio, double numMax) {

                    }
                }).a(new a_2.e() {
                    @Override
                    public void a(final int number) {
                        VideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                })
                .b(1)
                .a();
        // The beauty control panel sends its changes straight to the engine object.
        beautyControlView.setOnFUControlListener(beautyEngine);
        glSurfaceView = new GLSurfaceView(this);
        glSurfaceView.setEGLContextClientVersion(2);
        glRenderer = new GlRenderer(this, glSurfaceView, new GlRenderer.GlRendererListener() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                Log.i("AAAA","onSurfaceCreated: "+gl +" "+ config);
                // The engine's calls are tied to the GL surface lifecycle: a() when the surface is
                // created and b() when it is destroyed, both on the GL thread.
                beautyEngine.a();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                Log.i("AAAAA","onSurfaceChanged: "+gl +" "+width+" "+height);
            }

            @Override
            public int onDrawFrame(byte[] frame, int texId, int width, int height, float[] matrix, long timeStamp) {
                // A fresh output buffer the size of the input frame is allocated for every frame
                // so the engine writes into separate memory.
                byte[] out = new byte[frame.length];
                int result = beautyEngine.a(frame,texId,width,height,out,width,height);
                // Frames are pushed only between onCapturerStarted and onCapturerStopped or
                // onCapturerClosed; frameConsumer is set earlier, in onCapturerOpened.
                if(isCapturing){
                    // The processed frame is sent as NV21, turned by the camera's orientation.
                    frameConsumer.consumeByteArrayFrame(out, MediaIO.PixelFormat.NV21.intValue(),width,height,glRenderer.getCameraOrientation(), System.currentTimeMillis());
                }
                return result;
            }

            @Override
            public void onSurfaceDestroy() {
                Log.i("AAAAA","onSurfaceDestroy");
                beautyEngine.b();
            }

            @Override
            public void onPreviewSizeChanged(int width, int height) {
                // The engine is told the camera preview size whenever it changes.
                beautyEngine.a(width, height);
            }
        });
        glSurfaceView.setRenderer(glRenderer);
        // RENDERMODE_WHEN_DIRTY draws only when a render is requested, not continuously.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Any existing child is removed so the frame holds just this surface; -1, -1 makes it
        // match the parent in both directions.
        if(mFlLocal.getChildCount()>0){
            mFlLocal.removeAllViews();
        }
        mFlLocal.addView(glSurfaceView, -1, -1);
    }

    private IVideoSource videoSource;

    /**
     * Creates a new 640 by 480 byte-array source with NV21 frames and hands it to the engine;
     * called on every resume, so videoSource always holds the most recent one.
     */
    private void initVideoSource() {
        videoSource = new LocalTextureSource(null, 640, 480);
        ((LocalTextureSource)videoSource).setPixelFormat(MediaIO.PixelFormat.NV21);
        AgoraCallManager.getInstance().setVideoSource(videoSource);
    }


    private IVideoFrameConsumer frameConsumer;
    private boolean isCapturing;

    /**
     * A texture source with no shared EGL context that reports byte-array buffers and lets the
     * pixel format be set; its callbacks write frameConsumer and isCapturing, which onDrawFrame
     * reads.
     */
    private class LocalTextureSource extends TextureSource {
        public LocalTextureSource(EglBase.Context sharedContext, int width, int height) {
            super(sharedContext, width, height);
        }

        @Override
        protected boolean onCapturerOpened() {
            // Keeps the engine's consumer taken from mConsumer so frames can be pushed to it from
            // the GL thread.
            frameConsumer = mConsumer.get();
            return true;
        }

        @Override
        protected boolean onCapturerStarted() {
            // Capturing is switched off by both stop and close, so frames stop flowing in either
            // case.
            isCapturing = true;
            return true;
        }

        @Override
        protected void onCapturerStopped() {
            isCapturing = false;
        }

        @Override
        protected void onCapturerClosed() {
            isCapturing = false;
        }

        @Override
        public int getBufferType() {
            return MediaIO.BufferType.BYTE_ARRAY.intValue();
        }

        /**
         * Writes the pixel format into the inherited mPixelFormat field, which has no public
         * setter.
         */
        public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
            mPixelFormat = pixelFormat.intValue();
        }
    }

    /**
     * Returns true only if the permission is already held; otherwise it starts a request with the
     * given code and returns false, leaving the answer to onRequestPermissionsResult.
     */
    public boolean checkPermission(String permission, int requestCode) {
        boolean hasPermission = true;
        Log.e("AAAAA", "checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            hasPermission = false;
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs on a granted result for code 22 or 23, only while glRenderer is null so setup
        // happens once, and only if both checks now pass; a missing permission is requested again
        // through checkPermission.
        if ((requestCode == 22 || requestCode == 23) && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && glRenderer == null
                && checkPermission(Manifest.permission.RECORD_AUDIO, 22) && checkPermission(Manifest.permission.CAMERA, 23)) {
            initRenderer();
            startPreview();
        }
    }


}
