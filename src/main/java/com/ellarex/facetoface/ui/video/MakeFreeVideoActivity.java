/*
 * Runs a video chat screen: a remote video from the InviteInfo plays full-screen while the device
 * camera previews in a small surface on top, with a local text list, a mute toggle, a camera
 * switch and a running call timer. handleParams stores the InviteInfo. initData then starts
 * playback, starts the one-second timer two seconds later and registers the surface callback,
 * whose surfaceCreated opens the camera. The call ends through the exit button, the end of the
 * remote video, or onPause, which always finishes the activity, and each of these paths releases
 * the camera. A text message with the timer's value goes to the peer's chat account, sent either
 * by the exit button or by onPause, as chosen by sendExitMessage.
 */
package com.ellarex.facetoface.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.hyphenate.chat.EMMessage;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.params.InviteInfo;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.common.SessionManager;
import com.ellarex.facetoface.customload.FullScreenVideoView;
import com.ellarex.facetoface.data.model.HuanXinUser;
import com.ellarex.facetoface.data.model.VideoMsg;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.MessageArrive;
import com.ellarex.library.net.NetUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 免费视频聊天
 */
public class MakeFreeVideoActivity extends BaseFragmentActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /*根布局，点击隐藏输入框*/
    @BindView(R.id.make_free_video_activity_rl_root) RelativeLayout mroot;
    /*发送聊天内容的布局*/
    @BindView(R.id.make_free_video_activity_rl_bottom) RelativeLayout rl_bottom;
    /*本地图像预览布局*/
    @BindView(R.id.make_free_video_activity_surfaceview) SurfaceView video_local;
    /*切换摄像头按钮*/
    @BindView(R.id.make_free_video_activity_iv_switch) ImageView iv_switch;
    /*退出视频聊天按钮*/
    @BindView(R.id.make_free_video_activity_iv_exit) ImageView iv_exit;
    /*输入框按钮*/
    @BindView(R.id.make_free_video_activity_iv_msg) ImageView iv_msg;
    /*视频声音开关*/
    @BindView(R.id.make_free_video_activity_iv_close_voice) ImageView iv_close_video;
    /*发送按钮*/
    @BindView(R.id.make_free_video_activity_btn_send) Button btn_send;
    /*输入信息编辑框*/
    @BindView(R.id.make_free_video_activity_et_input) EditText et_content;
    /*消息列表*/
    @BindView(R.id.make_free_video_activity_chat_list) RecyclerView recyclerview;
    /*视频计时器*/
    @BindView(R.id.make_free_video_activity_tv_video_time) TextView tv_time;
    /*视频播放控件*/
    @BindView(R.id.make_free_video_activity_videoview) FullScreenVideoView videoView;

    /**
     * Holder of the local preview surface, set by the surface callbacks and passed to
     * setPreviewDisplay.
     */
    SurfaceHolder surfaceHolder;
    InputMethodManager inputMethodManager;
    Camera camera;
    /**
     * Index passed to Camera.open for the first preview; it starts at the CAMERA_FACING_FRONT
     * constant used as an index, and reopenCamera replaces it.
     */
    int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Facing that the next switchCamera looks for. It starts as back, so the first switch opens a
     * back camera, and each switch flips it.
     */
    int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Both are set by calculateDisplayOrientation; displayOrientation is the preview rotation in
     * degrees.
     */
    int displayOrientation;
    int sensorOrientation;
    PowerManager powerManager = null;
    /**
     * Created in initVideoAndChat, acquired in onResume and released in onPause, so the screen
     * stays on while the chat is visible.
     */
    PowerManager.WakeLock wakeLock = null;
    /**
     * Counts timer ticks, one per second after the first two-second delay.
     */
    private int elapsedSeconds;//视频时长
    private InviteInfo roomInfo;
    private VideoMsgAdapter msgAdapter;
    private MediaPlayer mediaPlayer;
    private boolean isVoiceOn = true;//语音开
    //禁止按钮两次点击的间隔
    private long lastExitTime = 0L;
    /**
     * Cleared by the exit button after it has sent the duration message, so onPause does not send
     * a second one.
     */
    private boolean sendExitMessage = true;

    /**
     * Each message adds one second, shows the formatted time and queues the next message one
     * second later, so the timer runs until removeCallbacksAndMessages empties the queue.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            elapsedSeconds ++;
            tv_time.setText(AppUtils.formatSeconds(elapsedSeconds));
            timerHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_make_free_video;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleParams(Parcelable parcelable) {
        // A parcel that is not an InviteInfo throws ClassCastException here; a null one leaves
        // roomInfo null, which initData checks.
        roomInfo = (InviteInfo) parcelable;
    }

    @Override
    protected void initData() {
        // Without room info no video plays and the timer never starts, but the camera preview and
        // chat list are still set up.
        if (null != roomInfo) {
            //音量调到最大
            AudioManager aManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Raises the media stream to its maximum with flags 0, so no volume UI is shown.
            aManager.setStreamVolume(AudioManager.STREAM_MUSIC, aManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

            Uri uri = Uri.parse(roomInfo.videoUrl);
            videoView.setOnCompletionListener(new VideoCompletionListener());
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            // The remote video stays below other surfaces, and initVideoAndChat places the local
            // preview above it.
            videoView.setZOrderOnTop(false);
            videoView.start();
            mediaPlayer = MediaPlayer.create(this, uri);

            // The first timer tick comes two seconds after playback starts, and then one follows
            // every second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    timerHandler.sendEmptyMessage(1);
                }
            }, 2000);
        }
        SessionManager.getInstance().reset();
        // Registers the surface callback, so the camera opens only when surfaceCreated fires.
        initVideoAndChat();
    }

    @Override
    protected void initListeners() {
        iv_switch.setOnClickListener(this);
        iv_exit.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
        iv_close_video.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        mroot.setOnClickListener(this);
    }

    @Override
    protected View getStateTargetView() {
        return mroot;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType newNetType) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.make_free_video_activity_iv_exit:
                // Taps within a second of the last accepted exit are ignored. For example, with
                // the last accepted tap at 5000 ms, a tap at 5600 ms gives 600 and is dropped,
                // while one at 6100 ms is taken.
                if (System.currentTimeMillis() - lastExitTime > 1000){
                    lastExitTime = System.currentTimeMillis();
                    // The duration message is sent before the camera stops, and sendExitMessage is
                    // cleared so that onPause, reached through finish, skips its own send.
                    sendVideoCallMessage(tv_time.getText().toString());
                    releaseCamera();
                    sendExitMessage = false;
                    finish();
                    Toast.makeText(this, getString(R.string.leave_room_make_free, ""), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.make_free_video_activity_iv_close_voice://闭声
                // Muting writes volume 0 to both channels of the video view's player, unmuting
                // writes 10f, and the icon follows the state.
                if (isVoiceOn) {
                    isVoiceOn = false;
                    setVolume2(0f, videoView);
                    iv_close_video.setImageResource(R.drawable.vioce_close);
                } else {
                    isVoiceOn = true;
                    setVolume2(10f, videoView);
                    iv_close_video.setImageResource(R.drawable.vioce_open);
                }
                break;
            case R.id.make_free_video_activity_iv_msg://显示输入框
                // Shows the input row and hides the message and mute buttons; a tap on the root
                // reverses this.
                rl_bottom.setVisibility(View.VISIBLE);
                iv_msg.setVisibility(View.GONE);
                iv_close_video.setVisibility(View.GONE);
                break;
            case R.id.make_free_video_activity_rl_root://隐藏输入框
                rl_bottom.setVisibility(View.GONE);
                iv_msg.setVisibility(View.VISIBLE);
                iv_close_video.setVisibility(View.VISIBLE);

                // getCurrentFocus() can return null when nothing has focus, so the keyboard is
                // hidden only when a view holds focus.
                View focusView = getCurrentFocus();
                if (focusView != null) inputMethodManager.hideSoftInputFromWindow(focusView
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.make_free_video_activity_btn_send:
                String trim = et_content.getText().toString().trim();
                // Blank or whitespace-only input is ignored. The text is only added to the local
                // list as one VideoMsg, prefixed with the nickname and a full-width colon, and
                // this method sends it nowhere.
                if (!TextUtils.isEmpty(trim)){
                    et_content.setText("");
                    List<VideoMsg> list = new ArrayList<>();
                    list.add(new VideoMsg(UserPreference.getNickname() + "：", trim, 0));
                    msgAdapter.addAll(list);
                    recyclerview.scrollToPosition(list.size() - 1);
                }
                break;
            case R.id.make_free_video_activity_iv_switch://更换摄像头
                switchCamera();
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the holder for later previews, then opens the camera at cameraId.
        surfaceHolder = holder;
        openCamera(cameraId);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the camera when the surface goes away, since the preview has nothing left to draw
        // on.
        releaseCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initVideoAndChat() {
        SurfaceHolder surfaceHolder = video_local.getHolder();
        surfaceHolder.addCallback(this);
        // Lets the camera push preview frames straight into this surface.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Places the local preview above the full-screen video so both stay visible.
        video_local.setZOrderOnTop(true);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //后边的参数为打印log的事的TAG
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        msgAdapter = new VideoMsgAdapter(this, R.layout.item_video_msg_list);
        recyclerview.setAdapter(msgAdapter);
    }

    private void openCamera(int id) {
        // Frees any earlier camera before opening another, because one camera can only be open
        // once.
        if (camera != null) {
            releaseCamera();
        }
        try {
            camera = Camera.open(id);
            if (null != camera) {
                // The camera is locked while it is being set up and unlocked once the preview
                // runs, which lets another process such as MediaRecorder use it; releaseCamera and
                // reopenCamera lock it again first.
                camera.lock();
                Camera.Parameters parameters = camera.getParameters();
                // Continuous-picture focus is set only when the index equals the back-facing
                // constant.
                if (id == Camera.CameraInfo.CAMERA_FACING_BACK){
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.cancelAutoFocus();
                }
                camera.setParameters(parameters);

                // The rotation depends on the cameraId field, not on the id argument. The front
                // case uses the computed value; otherwise it is 270 on SDK 24 and above, and 90
                // below that.
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    calculateDisplayOrientation();
                    camera.setDisplayOrientation(displayOrientation);
                } else {
                    if(Build.VERSION.SDK_INT >= 24) {
                        camera.setDisplayOrientation(270);
                    } else {
                        camera.setDisplayOrientation(90);
                    }
                }

                camera.setPreviewDisplay(surfaceHolder);

                camera.startPreview();
                camera.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as the camera already being in use, is printed, and the partly
            // set-up camera is released.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // Detaches the preview callback and stops the preview before relocking and
                // releasing; the field is set to null only when all these steps succeed.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void switchCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        // Looks for the first camera whose facing matches cameraFacing and reopens it; if none
        // matches, nothing changes. Starting from back, the first call reopens a back camera with
        // rotation 90 and stores front. The next call reopens a front camera with the computed
        // rotation and stores back.
        for (int i = 0; i < cameraCount; i++) {
            try {
                Camera.getCameraInfo(i, info);
                if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        calculateDisplayOrientation();
                        reopenCamera(i, Camera.CameraInfo.CAMERA_FACING_BACK, displayOrientation);
                        break;
                    }
                } else {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        reopenCamera(i, Camera.CameraInfo.CAMERA_FACING_FRONT, 90);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure ends the search.
                break;
            }
        }
    }

    private void reopenCamera(int id, int facing, int displayValue) {
        // The camera is relocked before release because openCamera and reopenCamera leave it
        // unlocked.
        if (camera != null) {
            camera.lock();
        }
        releaseCamera();
        camera = Camera.open(id);
        try {
            camera.setDisplayOrientation(displayValue);//设置预览方向
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The new facing and index are saved, so the next switch looks for the other side and a
        // later openCamera reuses this index.
        this.cameraFacing = facing;
        camera.startPreview();
        this.cameraId = id;
        camera.unlock();
    }

    private void calculateDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads the info for the camera whose index equals the CAMERA_FACING_FRONT constant and
        // combines its sensor orientation with the screen rotation. Take a front camera at
        // rotation 0 with orientation 270: (0+270)%360=270, and the mirror step gives
        // (360-270)%360=90. For a back camera with orientation 90 at rotation 90, the result is
        // (90-90+360)%360=0.
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        int degrees = getDisplayRotation(this);
        if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
            degrees = (degrees + info.orientation) % 360;
            degrees = (360 - degrees) % 360;//compensate the mirror
        }else{
            degrees = (info.orientation - degrees + 360) % 360;
        }
        sensorOrientation = info.orientation;
        displayOrientation = degrees;
    }

    private int getDisplayRotation(Activity activity){
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        // Maps rotation values 1, 2 and 3 to 90, 180 and 270 degrees; any other value, including
        // 0, gives 0.
        switch (rotation) {
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
        }
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();//释放屏幕唤醒锁
        // Pairs with the acquire in onResume.
        wakeLock.release();
        releaseCamera();
        timerHandler.removeCallbacksAndMessages(null);
        // Leaving any other way reports the timer's value as the duration.
        if (sendExitMessage) sendVideoCallMessage(tv_time.getText().toString());//聊天时长
        releaseCamera();

        // The activity always finishes when paused, so leaving the screen for any reason ends the
        // call.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获得唤醒锁对象
        wakeLock.acquire();
    }

    @Override
    protected void onDestroy() {
        // Releases the player made by MediaPlayer.create in initData.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * 使用VideoView播放视频不能控制音量，用此方法，通过反射的机制，获取VideoView中底层的MediaPlayer对象，
     * 然后调用setVolume来设置音量。
     */
    private void setVolume2(float volume, Object obj) {
        try {
            // Reads VideoView's private mMediaPlayer through reflection, so obj must be a
            // VideoView or a subclass. Any failure, such as a missing field or a player that is
            // still null, is only printed.
            Class<?> forName = Class.forName("android.widget.VideoView");
            Field field = forName.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            try {
                MediaPlayer player = (MediaPlayer) field.get(obj);
                // The same volume goes to the left and right channels.
                player.setVolume(volume, volume);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送视频通话消息
     *
     * @param elapsedSeconds -- 通话时长
     */
    private void sendVideoCallMessage(String elapsedSeconds) {
        // Sends only when room info and a chat account both exist. The text is the video_call
        // string followed by the timer text passed in.
        if (null != roomInfo && !TextUtils.isEmpty(roomInfo.imAccount)) {//非空判断
            final String message = context.getString(R.string.video_call) + elapsedSeconds;
            HyphenateHelper.getInstance().sendTextMessageTo(roomInfo.imAccount, message, new HyphenateHelper.MessageSendCallback() {
                @Override
                public void onSendSuccess(EMMessage emMessage) {
                    // After a successful send, the conversation is marked read, the peer is saved
                    // as a chat user with the current time in milliseconds as text, and
                    // MessageArrive notifies subscribers. A failed send does nothing.
                    HyphenateHelper.getInstance().markConversationRead(roomInfo.imAccount);
                    saveChatUser(roomInfo.bodyId, roomInfo.userId, roomInfo.imAccount, roomInfo.nickname, message, String.valueOf(System.currentTimeMillis()), 1);
                    /*发布新消息事件*/
                    EventBus.getDefault().post(new MessageArrive(roomInfo.userId));
                }

                @Override
                public void onSendFailed() {
                }
            });
        }
    }

    /**
     * 保存聊天用户
     *
     * @param mBodyId   环信ID
     * @param mFromId   用户ID
     * @param toChatUsername    聊天对象的环信用户名
     * @param mNickName 昵称
     * @param mLastMessage 最后聊天的内容
     * @param mLastTime 最后聊天时间
     * @param isGreen   用户类型标记
     */
    private void saveChatUser(String mBodyId, String mFromId, String toChatUsername, String mNickName, String mLastMessage, String mLastTime, int isGreen) {
        // A record is saved only when the user id is non-empty.
        if (!TextUtils.isEmpty(mFromId)) {
            HuanXinUser huanXinUser = new HuanXinUser(mFromId, mBodyId, mNickName, toChatUsername, "1", mLastMessage, 0, mLastTime, isGreen);
            AccountDao.getInstance().saveUser(huanXinUser);//保存一条聊天用户Modle
        }
    }

    /**
     * When the remote video ends, the user is told the other person left, the timer and camera
     * stop, and the activity finishes. onPause then sends the duration message, because
     * sendExitMessage is still true.
     */
    private class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            String id1 = getString(R.string.other_person);
            Toast.makeText(MakeFreeVideoActivity.this, getString(R.string.leave_room_make_free, id1), Toast.LENGTH_SHORT).show();

            timerHandler.removeCallbacksAndMessages(null);
            releaseCamera();
            finish();
        }
    }
}
