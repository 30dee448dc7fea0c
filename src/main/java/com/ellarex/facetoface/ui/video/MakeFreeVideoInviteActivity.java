/*
 * Shows an outgoing invite screen for the person in the InviteInfo passed to handleParams: their
 * nickname, a tip line and a circular avatar, while the device's default ringtone plays. initData
 * queues handler message 2 to start the ringtone right away and message 1 two seconds later, which
 * opens MakeFreeVideoActivity with the same InviteInfo and finishes this screen. onDestroy then
 * drops any pending message 1 and queues message 3 to stop the ringtone, so the sound ends however
 * the screen closes.
 */
package com.ellarex.facetoface.ui.video;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.params.InviteInfo;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ActivityNavigator;

public class MakeFreeVideoInviteActivity extends BaseFragmentActivity implements View.OnClickListener{
    @BindView(R.id.make_free_video_invite_avatar)
    ImageView iv_avatar;
    @BindView(R.id.make_free_video_invite_nickname)
    TextView tv_nickname;
    @BindView(R.id.make_free_video_invite_tip)
    TextView tv_tip;
    @BindView(R.id.make_free_video_cancel)
    TextView tv_cancle;
    /**
     * Set by message 2 and cleared by message 3 only when it was still playing; it stays null if
     * no default ringtone resolved.
     */
    Ringtone ringtone;
    private InviteInfo inviteInfo;
    /**
     * Message codes: 1 forwards to the call screen, 2 starts the ringtone, 3 stops it; the handler
     * is created during construction, so these run on the main thread.
     */
    private Handler handler =new Handler( ){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Finishing here triggers onDestroy, and the message 3 it queues is what stops
                    // the ringtone after this jump.
                    ActivityNavigator.getInstance().startActivityWithParcelableAndFinish(MakeFreeVideoInviteActivity.this,MakeFreeVideoActivity.class,inviteInfo);
                    break;
                case 2:
                    Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    // getRingtone can return null when no default ringtone resolves, so it is
                    // checked before playing.
                    ringtone = RingtoneManager.getRingtone(MakeFreeVideoInviteActivity.this, ringtoneUri);
                    if (ringtone != null) {
                        ringtone.play();
                    }
                    break;
                case 3:
                    if (ringtone!=null && ringtone.isPlaying()){
                        ringtone.stop();
                        ringtone=null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_make_free_invite;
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
    protected void handleParams(Parcelable type) {
        // A null parcel leaves inviteInfo null, and then initData does nothing at all, so neither
        // the ringtone nor the timed jump ever starts.
        inviteInfo = (InviteInfo) type;
    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initData() {
        if (inviteInfo!=null){
            tv_nickname.setText(inviteInfo.nickname);
            tv_tip.setText(getString(R.string.inviting_make_free,inviteInfo.nickname));
            // Placeholder and error icons come from two separate randomCircleIcon() calls, so they
            // need not be the same icon.
            ImageLoader.getInstance().load(this, new ImageOptions.Builder()
                    .setUrl(inviteInfo.avatarUrl)
                    .setTransformation(new CropCircleTransformation(this))
                    .setPlaceholder(AppUtils.randomCircleIcon())
                    .setError(AppUtils.randomCircleIcon())
                    .setImageView(iv_avatar)
                    .build());
            // Message 2 is sent at once and message 1 after 2000 ms, so the ringtone plays for
            // about two seconds before the jump.
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessageDelayed(1,2000);
        }
    }

    @Override
    protected void initListeners() {
        iv_avatar.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        tv_tip.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.make_free_video_cancel:
                break;
        }
    }
    /**
     * Not calling super means the back key is ignored while the invite is showing.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Message 1 is removed here, so a pending jump to the call screen cannot fire after
        // destroy.
        handler.removeMessages(1);
        // Queuing message 3 instead of stopping directly lets it run after a message 2 that may
        // still be queued, so a ringtone started that late is still stopped.
        handler.sendEmptyMessage(3);
    }
}
