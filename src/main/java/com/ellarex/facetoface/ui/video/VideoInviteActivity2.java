/*
 * Runs the full-screen video call invitation for both sides: the caller sees a camera preview and
 * a cancel button, while the callee sees the peer's large avatar, hears a ringtone and gets reject
 * and accept buttons. initViews picks the role from the InviteParams delivered to handleParams,
 * fixes the channel name and arms a 50 second timeout. The inner handler serialises the ringtone
 * start, ringtone stop, timeout and busy-toast messages. Button clicks and EventBus events
 * (AgoraEvent, FinishVideoActivity2, InviteEvent2) drive the exits, with reject and accept
 * reporting the outcome to the server first. The flags pendingRing, ringtoneStarted and
 * ringtoneStopping are shared by the handler, the clicks and onDestroy to decide when music must
 * be stopped.
 */
package com.ellarex.facetoface.ui.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.common.AgoraCallManager;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.common.PurchaseHelper;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.InviteEvent2;
import com.ellarex.facetoface.data.model.VideoStop;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.AgoraEvent;
import com.ellarex.facetoface.event.CloseRingtoneEvent;
import com.ellarex.facetoface.event.FinishVideoActivity2;
import com.ellarex.facetoface.event.FinishVideoToChatActivityEvent;
import com.ellarex.facetoface.params.CallParams2;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.ToastUtils;
import com.ellarex.library.net.NetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoInviteActivity2 extends BaseFragmentActivity implements View.OnClickListener {

    @BindView(R.id.video_invite_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.video_invite_nickname)
    TextView mTvNickname;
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
    @BindView(R.id.video_invite_mask)
    View mMaskView;
    @BindView(R.id.video_invite_preview)
    SurfaceView mSurfaceView;

    /**
     * Time of the last accepted reject, accept or auto-hangup action. The three share it, so any
     * one of them blocks the others for one second, and starting at 0 lets the first action always
     * pass.
     */
    private long lastClickTime = 0;
    private String channelName;
    private InviteParams inviteInfo;
    /**
     * pendingRing makes message 1 play the ringtone at most once, and ringtoneStarted records that
     * it did, so messages 3 and 4 only stop music that this screen started.
     */
    private boolean pendingRing = true;
    private boolean ringtoneStarted = false;

    /**
     * Created with the activity on its thread, so messages run there. Message 1 starts the callee
     * ringtone, 3 stops it, 4 is the 50 second timeout that stops it and finishes, and 5 tells the
     * user the peer is busy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (pendingRing) {
                        AppUtils.playStartMusic(VideoInviteActivity2.this);
                        pendingRing = false;
                        ringtoneStarted = true;
                    }
                    break;
                case 3://停止来电响铃
                    if (ringtoneStarted){
                        AppUtils.stopMusic();
                    }
                    break;
                case 4:
                    if (ringtoneStarted){
                        AppUtils.stopMusic();
                    }
                    finish();
                    break;
                case 5:
                    Toast.makeText(VideoInviteActivity2.this, "对方正在通话中，请稍等", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * True during the first 3 seconds after initViews. While it is true, onDestroy skips its own
     * stopMusic and CloseRingtoneEvent and leaves them to the delayed runnable in initViews. Each
     * button path clears it before the screen is destroyed.
     */
    private boolean ringtoneStopping = false;;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_invite;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean needsStatusBar() {
        return true;
    }

    /**
     * The Parcelable is expected to be an InviteParams, and another type throws ClassCastException
     * here. Null leaves inviteInfo null, so initViews skips all view setup.
     */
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
        Log.i("Main===", "进入VideoInviteActivity2==initViews");
        ringtoneStopping = true;
        // After 3 seconds this broadcasts CloseRingtoneEvent and drops the flag, so from then on
        // onDestroy stops music itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ringtoneStopping=false;
                EventBus.getDefault().post(new CloseRingtoneEvent(true));
            }
        },3000);
        if (inviteInfo != null) {
            ImageLoader.getInstance().load(this, new ImageOptions.Builder()
                    .setUrl(inviteInfo.avatarUrl)
                    .setTransformation(new CropCircleTransformation(context))
                    .setPlaceholder(AppUtils.randomCircleIcon())
                    .setError(AppUtils.randomCircleIcon())
                    .setImageView(mIvAvatar)
                    .build());
            mTvNickname.setText(inviteInfo.nickname);
            // Type 1 selects the alternate pair of tip strings, and within each pair isInvited
            // picks the callee or the caller text.
            if (inviteInfo.type == 1){
                mTvVideoTip.setText(inviteInfo.isInvited ? getString(R.string.video_invited2) : getString(R.string.video_invite2));
            }else {
                mTvVideoTip.setText(inviteInfo.isInvited ? getString(R.string.video_invited) : getString(R.string.video_invite));
            }

            // The callee gets reject and accept and the caller only cancel, so the cancel
            // visibility is always the opposite of the other two.
            mTvVideoCancel.setVisibility(inviteInfo.isInvited ? View.GONE : View.VISIBLE);
            mTvVideoReject.setVisibility(inviteInfo.isInvited ? View.VISIBLE : View.GONE);
            mTvVideoAccept.setVisibility(inviteInfo.isInvited ? View.VISIBLE : View.GONE);

            if (inviteInfo.isInvited) {
                ImageLoader.getInstance().load(this, new ImageOptions.Builder()
                        .setUrl(inviteInfo.avatarUrl)
                        .setPlaceholder(AppUtils.randomPhotoIcon())
                        .setError(AppUtils.randomPhotoIcon())
                        .setImageView(mIvAvatarBig)
                        .build());
                mIvAvatarBig.setVisibility(View.VISIBLE);
                mMaskView.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);
                // The callee joins the channel id chosen by the caller, and message 1 then starts
                // ringing at once.
                channelName = inviteInfo.channelId;
                handler.sendEmptyMessage(1);
            } else {//主叫
                mIvAvatarBig.setVisibility(View.GONE);
                mMaskView.setVisibility(View.GONE);
                mSurfaceView.setVisibility(View.VISIBLE);
                // The caller builds the channel name by concatenating its own id with the target's
                // id. For example, ids "12" and 34 give "1234". The callee uses
                // inviteInfo.channelId, and the two must match for both sides to join the same
                // channel.
                channelName = UserPreference.getId() + inviteInfo.remoteUserId;
            }
        }
        // Armed for both roles, even when inviteInfo is null. After 50000 ms message 4 ends the
        // screen unless onDestroy removes it first.
        handler.sendEmptyMessageDelayed(4, 50000);
    }

    @Override
    protected void initListeners() {
        mTvVideoCancel.setOnClickListener(this);
        mTvVideoReject.setOnClickListener(this);
        mTvVideoAccept.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_reject:
                // Debounce: with lastClickTime at 10000, a tap at 10800 gives 800, which is not
                // over 1000, so it is ignored; a tap at 11200 passes.
                if (System.currentTimeMillis() - lastClickTime > 1 * 1000) {
                    lastClickTime = System.currentTimeMillis();
                    vibrate3(VideoInviteActivity2.this);
                    handler.sendEmptyMessage(3);
                    // Reports status "2" for reject and tells the server the call is stopped, then
                    // posts FinishVideoToChatActivityEvent for other screens.
                    reportInviteResult(inviteInfo.remoteUserId + "", "2");
                    reportVideoStop(UserPreference.getId(),String.valueOf(inviteInfo.remoteUserId));

                    EventBus.getDefault().post(new FinishVideoToChatActivityEvent(inviteInfo.remoteUserId,inviteInfo.account,inviteInfo.nickname,inviteInfo.avatarUrl,0));

                    // Finishing waits one second after the vibration and reports. The runnable
                    // also stops music and clears ringtoneStopping before onDestroy runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoInviteActivity2.this.finish();
                            AppUtils.stopMusic();
                            ringtoneStopping = false;
                        }
                    },1*1000);
                }
                break;
            case R.id.video_cancel:
                // Cancel stops the ringtone and finishes the screen.
                AppUtils.stopMusic();
                ringtoneStopping = false;
                finish();
                break;
            case R.id.video_accept:
                if (System.currentTimeMillis() - lastClickTime > 1 * 1000) {
                    lastClickTime = System.currentTimeMillis();
                    vibrate3(VideoInviteActivity2.this);
                    reportInviteResult(inviteInfo.remoteUserId + "", "1");
                    // Accept reports status "1" and hands the channel and peer data to
                    // PurchaseHelper. It does not finish this screen; in this file only AgoraEvent
                    // type 3 opens VideoActivity and finishes it.
                    PurchaseHelper.purchaseAndShowDialog(channelName, inviteInfo.account, String.valueOf(inviteInfo.remoteUserId), inviteInfo.avatarUrl,inviteInfo.type, this,"2");
                    ringtoneStopping = false;
                }
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType netType) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mutes Hyphenate notification sounds while this screen is visible, and onPause turns them
        // back on.
        HyphenateHelper.getInstance().disableSound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("Main===", "进入VideoInviteActivity2==onDestroy");
        // Drops any pending timeout so message 4 cannot call finish on a destroyed activity, then
        // queues message 3 to stop the ringtone if this screen started it.
        handler.removeMessages(4);
        handler.sendEmptyMessage(3);
        // Within the first 3 seconds this is skipped, and the runnable from initViews posts
        // CloseRingtoneEvent later instead.
        if (!ringtoneStopping) {
            AppUtils.stopMusic();
            EventBus.getDefault().post(new CloseRingtoneEvent(true));
        }
    }

    @Subscribe
    public void onEvent(FinishVideoActivity2 event) {
        finish();
    }

    /**
     * Delivered on the main thread because both branches touch the UI and create handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgoraEvent event) {

        if (event != null) {
            switch (event.type) {
                case 3:
                    if (inviteInfo != null) {
                        // Type 3 opens VideoActivity with the same channel name and finishes this
                        // screen in one step.
                        ActivityNavigator.getInstance().startActivityWithParcelableAndFinish(context, VideoActivity.class, new CallParams2(inviteInfo.remoteUserId, inviteInfo.account, inviteInfo.avatarUrl, inviteInfo.nickname, channelName, "0", inviteInfo.type, true));
                    }
                    break;
                case 4://自动挂断
                    // Type 4 leaves the channel and tells the user the peer is busy. After one
                    // second it runs the reject steps (vibrate, stop the ring, report "2",
                    // finish), unless an action was taken within the last second.
                    AgoraCallManager.getInstance().leaveChannel(channelName);
                    ToastUtils.showToast(context, context.getString(R.string.on_the_phone));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (System.currentTimeMillis() - lastClickTime > 1 * 1000) {
                                lastClickTime = System.currentTimeMillis();
                                vibrate3(VideoInviteActivity2.this);
                                handler.sendEmptyMessage(3);
                                reportInviteResult(inviteInfo.remoteUserId + "", "2");
                                VideoInviteActivity2.this.finish();
                                AppUtils.stopMusic();
                            }
                        }
                    }, 1 * 1000);
                    break;
            }
        }
    }

    /**
     * Gives a short 88 ms vibration as tap feedback; the method is static, so it needs a Context
     * argument.
     */
    public static void vibrate3(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(88);
    }

    @Subscribe
    public void onEvent(InviteEvent2 event) {
        // The event may arrive on the posting thread, so the toast goes through the handler to run
        // on the activity's thread.
        handler.sendEmptyMessage(5);
    }

    /**
     * Fire-and-forget: both callbacks are empty, so results and network errors are ignored.
     */
    private void reportVideoStop(String fromUserId, String toUserId){
        ApolloApi.barCall(fromUserId, toUserId, new ResultListener<VideoStop>() {
            @Override
            public void onResult(VideoStop result, boolean isNetError) {
            }

            @Override
            public void onStringResult(String result, boolean isNetError) {
            }
        });
    }

    /**
     * Records the invitation outcome against the peer with tag "27", sending status "1" on accept
     * and "2" on reject or auto-hangup. It is static, so callers pass the peer id as a string.
     */
    private static void reportInviteResult(String peerId, String status){
        ApolloApi.updateUserTags(UserPreference.getId(), peerId, "27", status, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean isNetError) {

            }

            @Override
            public void onStringResult(String result, boolean isNetError) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the invitation can only end through a button, an event or the
        // timeout.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Main===", "进入VideoInviteActivity2==onPause");
        // Leaving the foreground saves the no-see-video flag as true and restores the Hyphenate
        // sounds muted in onResume.
        DataPreference.saveNoSeeVideo(true);
        HyphenateHelper.getInstance().enableSound();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
