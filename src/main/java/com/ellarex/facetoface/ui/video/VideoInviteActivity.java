/*
 * Runs the screen for a pending video call invitation, in one of two roles taken from the
 * InviteParams passed in. The caller shows a camera preview and sends the invite. The invited side
 * shows a large avatar and starts a ringtone. initViews fills the texts, picks the channel name
 * and creates the VideoCallPresenter. initListeners, initData, the surface callbacks, the button
 * clicks and incoming AgoraEvent messages all go through that presenter, so they depend on
 * initViews having run first. A shared lastClickTime debounce and a set of flags coordinate the
 * ringtone, the cancel button and finishing the screen.
 */
package com.ellarex.facetoface.ui.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.AgoraParams;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.AgoraEvent;
import com.ellarex.facetoface.event.CloseRingtoneEvent;
import com.ellarex.facetoface.event.FinishVideoToChatActivityEvent;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.facetoface.ui.video.contract.VideoInviteView;
import com.ellarex.facetoface.ui.video.call.VideoCallPresenter;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Desc: 视频邀请页面
 */
public class VideoInviteActivity extends BaseFragmentActivity implements SurfaceHolder.Callback, View.OnClickListener, VideoInviteView.Callback {

    @BindView(R.id.video_invite_nickname)
    TextView mTvNickname;
    @BindView(R.id.video_invite_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.video_invite_tip)
    TextView mTvVideoTip;
    @BindView(R.id.video_cancel)
    TextView mTvVideoCancel;
    @BindView(R.id.video_reject)
    TextView mTvVideoReject;
    @BindView(R.id.video_accept)
    TextView mTvVideoAccept;
    @BindView(R.id.video_invite_avatar_big)
    ImageView mIvAvatarBig;
    /**
     * Camera preview, used only by the caller. Only that side registers the surface callback, so
     * the preview starts and stops with this surface.
     */
    @BindView(R.id.video_invite_preview)
    SurfaceView mSurfaceView;
    @BindView(R.id.video_invite_mask)
    View mMaskView;

    /**
     * The invited side takes this from the invite. The caller builds it as own id followed by
     * remote id. Accepting falls back to remote id followed by own id if it is still empty. For
     * example, own id "12" and remote 34 give "1234" on the caller side and "3412" in the
     * fallback.
     */
    private String channelName;
    private InviteParams inviteInfo;

    private VideoCallPresenter videoPresenter;
    private SurfaceHolder surfaceHolder;
    /**
     * Shared by the reject, cancel and accept buttons. A tap on any of them within 1000 ms of the
     * last accepted tap is ignored.
     */
    private long lastClickTime = 0;
    /**
     * One-shot guard, so that message 1 starts the ringtone music at most once.
     */
    private boolean shouldVibrate = true;//开启震动标志
    private boolean vibrating = false;//震动当中
    /**
     * Message 1 starts the music once and records that it is playing. Message 3 stops it only if
     * it was started. Other message codes do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (shouldVibrate) {
                        shouldVibrate = false;
                        vibrating = true;
                        AppUtils.playStartMusic(VideoInviteActivity.this);
                    }
                    break;
                case 3:
                    if (vibrating) {
                        AppUtils.stopMusic();
                    }
                    break;
            }

        }
    };

    /**
     * Cleared on the first cancel tap and restored only when the 2-second delayed finish runs, so
     * repeated cancel taps in between are ignored.
     */
    private boolean canCancel = true;
    /**
     * Cleared after 3 s, or on reject or accept. onDestroy posts CloseRingtoneEvent only once this
     * is false.
     */
    private boolean ringtoneActive = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_invite;
    }

    @Override
    protected boolean needsStatusBar() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleParams(Parcelable data) {
        inviteInfo = (InviteParams) data;
    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // Set to false while this screen is open; onDestroy sets it back to true.
        UserPreference.setIntoVideo(false);

        ringtoneActive = true;

        // After 3000 ms, marks the ringtone inactive and posts CloseRingtoneEvent. The runnable is
        // not cancelled, so it still runs if the screen has already closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ringtoneActive = false;
                EventBus.getDefault().post(new CloseRingtoneEvent(true));
            }
        }, 3000);


        Log.e("Main===", "进入VideoInviteActivity==initViews");

        // With no invite data, nothing below runs and videoPresenter stays null. initListeners and
        // initData still read inviteInfo, so both need it to be non-null.
        if (inviteInfo != null) {
            ImageLoader.getInstance().load(this, new ImageOptions.Builder()
                    .setUrl(inviteInfo.avatarUrl)
                    .setTransformation(new CropCircleTransformation(context))
                    .setPlaceholder(AppUtils.randomCircleIcon())
                    .setError(AppUtils.randomCircleIcon())
                    .setImageView(mIvAvatar)
                    .build());

            mTvNickname.setText(inviteInfo.nickname);
            //提示语
            if (inviteInfo.type == 1) {
                mTvVideoTip.setText(inviteInfo.isInvited ? getString(R.string.video_invited2) : getString(R.string.video_invite2));
            } else {
                mTvVideoTip.setText(inviteInfo.isInvited ? getString(R.string.video_invited) : getString(R.string.video_invite));
            }

            // The caller sees only the cancel button; the invited side sees only reject and
            // accept.
            mTvVideoCancel.setVisibility(inviteInfo.isInvited ? View.GONE : View.VISIBLE);
            mTvVideoReject.setVisibility(inviteInfo.isInvited ? View.VISIBLE : View.GONE);
            mTvVideoAccept.setVisibility(inviteInfo.isInvited ? View.VISIBLE : View.GONE);

            if (inviteInfo.isInvited) {  //被邀请端
                //加大图
                ImageLoader.getInstance().load(this, new ImageOptions.Builder()
                        .setUrl(inviteInfo.avatarUrl)
                        .setPlaceholder(AppUtils.randomPhotoIcon())
                        .setError(AppUtils.randomPhotoIcon())
                        .setImageView(mIvAvatarBig)
                        .build());

                mIvAvatarBig.setVisibility(View.VISIBLE);
                mMaskView.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);

                channelName = inviteInfo.channelId;
                // Message 1 starts the ringtone, and only on the invited side.
                handler.sendEmptyMessage(1);

            } else {    //发起端
                mIvAvatarBig.setVisibility(View.GONE);
                mMaskView.setVisibility(View.GONE);
                mSurfaceView.setVisibility(View.VISIBLE);

                channelName = UserPreference.getId() + inviteInfo.remoteUserId;
            }

            // Created for both roles. Every click, surface callback and AgoraEvent handled below
            // uses it.
            videoPresenter = new VideoCallPresenter(this, inviteInfo.remoteUserId, inviteInfo.account, inviteInfo.nickname, "", inviteInfo.type, inviteInfo.avatarUrl);
            if (!inviteInfo.isInvited) { //发起端
                // The caller records the start of the call with action "1". The last argument is
                // "2" for type 1 and "1" otherwise; cancel uses the same mapping with action "2".
                if (inviteInfo.type == 1) {
                    videoPresenter.sendCallRecord(String.valueOf(inviteInfo.remoteUserId), "1", "2");
                } else {
                    videoPresenter.sendCallRecord(String.valueOf(inviteInfo.remoteUserId), "1", "1");
                }

            }

            // One second later, if the stored string is non-empty, its time is saved as 60 000 ms
            // before now and the string replaces the tip text.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(DataPreference.getYejiaoString())) {
                        DataPreference.saveYeJiaoTime(System.currentTimeMillis() - 60000);
                        mTvVideoTip.setText(DataPreference.getYejiaoString());
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void initListeners() {
        mTvVideoCancel.setOnClickListener(this);
        mTvVideoReject.setOnClickListener(this);
        mTvVideoAccept.setOnClickListener(this);

        // Only the caller registers for surface events. On the invited side surfaceHolder stays
        // null, so getSurfaceHolder returns null there.
        if (!inviteInfo.isInvited) {
            surfaceHolder = mSurfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoPresenter.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoPresenter.stopPreview();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_reject:  //挂断
                ringtoneActive = false;
                // ringtoneActive is cleared even when the tap is debounced. An accepted tap stops
                // the music, reports status "2", rejects through the presenter, posts the finish
                // event, vibrates, and finishes the screen 2 s later.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    handler.sendEmptyMessage(3);

                    reportCallStatus(inviteInfo.remoteUserId + "", "2");

                    videoPresenter.rejectCall(channelName, inviteInfo.account, String.valueOf(inviteInfo.remoteUserId));
                    EventBus.getDefault().post(new FinishVideoToChatActivityEvent(inviteInfo.remoteUserId, inviteInfo.account, inviteInfo.nickname, inviteInfo.avatarUrl, 0));
                    vibrate2(VideoInviteActivity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            AppUtils.stopMusic();
                        }
                    }, 2000);
                }
                break;
            case R.id.video_cancel: //取消交友
                // canCancel is cleared before the debounce check. So even a debounced tap
                // schedules finishActivity(0) after 2 s, while the cancel call, the record and the
                // vibration are skipped.
                if (canCancel) {
                    canCancel = false;
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        AppUtils.stopMusic();
                        lastClickTime = System.currentTimeMillis();
                        videoPresenter.cancelCall(channelName, inviteInfo.account, String.valueOf(inviteInfo.remoteUserId));
                        if (inviteInfo.type == 1) {
                            videoPresenter.sendCallRecord(String.valueOf(inviteInfo.remoteUserId), "2", "2");
                        } else {
                            videoPresenter.sendCallRecord(String.valueOf(inviteInfo.remoteUserId), "2", "1");
                        }

                        vibrate2(VideoInviteActivity.this);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canCancel = true;
                            finishActivity(0);
                        }
                    }, 2000);
                }
                break;
            case R.id.video_accept: //接受
                ringtoneActive = false;
                // An accepted tap reports status "1", makes sure a channel name exists and asks
                // the presenter to accept. It does not finish the screen itself.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();

                    reportCallStatus(inviteInfo.remoteUserId + "", "1");

                    if (TextUtils.isEmpty(channelName)) {
                        channelName = inviteInfo.remoteUserId + UserPreference.getId();
                    }
                    Log.e("AAAAA", "视频点击接受。。。");
                    videoPresenter.acceptCall(channelName, inviteInfo.account);
                    vibrate2(VideoInviteActivity.this);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        //给声网服务器发消息（发起端）
        if (!inviteInfo.isInvited) {
            String uid = inviteInfo.account;
            // Integer.parseInt throws NumberFormatException if the stored user id is not a decimal
            // int.
            int agoraId = Integer.parseInt(UserPreference.getId());
            String nick_name = UserPreference.getNickname();
            String small_image = UserPreference.getSmallImage();
            int typeName = inviteInfo.type;
            int price = inviteInfo.price;
            long currentTime = AppUtils.fetchNetworkTime();
            String myVideo = UserPreference.getUserVideo();
            AgoraParams params = new AgoraParams(agoraId, nick_name, small_image, typeName, price, currentTime, myVideo);
            // Gson serializes the caller's profile, call type, price and time into the JSON sent
            // along with the invite on the channel.
            String jsonParams = new Gson().toJson(params);
            //发给声网
            videoPresenter.sendInvite(channelName, uid, jsonParams);
        }
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {

    }

    @Override
    protected void onNetworkRestored() {

    }


    @Override
    protected void onDestroy() {
        // Restores the flag cleared in initViews. If the ringtone is already marked inactive,
        // CloseRingtoneEvent is posted again here.
        UserPreference.setIntoVideo(true);
        if (!ringtoneActive) {
            EventBus.getDefault().post(new CloseRingtoneEvent(true));
        }
        super.onDestroy();

        Log.e("Main===", "进入VideoInviteActivity==onDestroy");
    }

    /**
     * Back navigation is also blocked by onKeyDown, which consumes KEYCODE_BACK.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(context, message);
    }

    @Override
    public void hideSurface() {
        mSurfaceView.setVisibility(View.GONE);
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void setTipText(String text) {
        // Null or empty text is ignored, so the current tip stays on screen.
        if (!TextUtils.isEmpty(text)) {
            mTvVideoTip.setText(text);
        }
    }

    private boolean finishing = false;

    @Override
    public void finishActivity(int time) {
        // Only the first call schedules anything, because later calls see finishing already set.
        // The time is in seconds: 2 gives a 2000 ms delay, and 0 posts the finish to the next turn
        // of the main loop.
        if (!finishing) {
            finishing = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new FinishVideoToChatActivityEvent(inviteInfo.remoteUserId, inviteInfo.account, inviteInfo.nickname, inviteInfo.avatarUrl, 0));
                    finish();
                }
            }, time * 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgoraEvent event) {
        Log.e("AAAAAA", "进入VideoInviteActivity==收到声网消息");
        videoPresenter.handleAgoraEvent(event);
    }

    /**
     * Static, so it works with any Context; it vibrates for 88 ms.
     */
    public static void vibrate2(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(88);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, storing 0 for the string setting and setting the no-see-video flag.
        DataPreference.saveYejiaoString(0);
        DataPreference.saveNoSeeVideo(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("Main===", "进入VideoInviteActivity==stop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("AAAAAA", "进入VideoInviteActivity==onResume");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends tag "27" with status "1" for accept or "2" for reject. Both result callbacks are
     * empty, so success and failure alike are ignored.
     */
    private static void reportCallStatus(String targetId, String status) {
        ApolloApi.updateUserTags(UserPreference.getId(),
                targetId, "27", status, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean isCache) {
            }

            @Override
            public void onStringResult(String message, boolean isNetError) {
            }
        });
    }
}
