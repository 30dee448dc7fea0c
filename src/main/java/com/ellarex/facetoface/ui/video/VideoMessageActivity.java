/*
 * Shows the invitation layout over the lock screen. onCreate sets window flags that wake the
 * screen, keep it on and dismiss the keyguard, then inflates activity_video_invite, binds its
 * views and makes accept and cancel visible. The buttons get no click listeners and the views get
 * no data here.
 */
package com.ellarex.facetoface.ui.video;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellarex.facetoface.R;

public class VideoMessageActivity extends Activity {
    @BindView(R.id.video_invite_preview)
    SurfaceView videoInvitePreview;
    @BindView(R.id.video_invite_avatar_big)
    ImageView videoInviteAvatarBig;
    @BindView(R.id.video_invite_mask)
    View videoInviteMask;
    @BindView(R.id.video_invite_avatar)
    ImageView videoInviteAvatar;
    @BindView(R.id.video_invite_nickname)
    TextView videoInviteNickname;
    @BindView(R.id.video_invite_tip)
    TextView videoInviteTip;
    @BindView(R.id.video_reject)
    TextView videoReject;
    @BindView(R.id.video_cancel)
    TextView videoCancel;
    @BindView(R.id.video_accept)
    TextView videoAccept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("tag", "onCreate:启动了消息内容的activity ");
        Window window = getWindow();
        // The flags are added before setContentView, so the window is already configured when it
        // first appears.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |//表示该窗口可以在锁屏的keyguard之上
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |//点亮屏幕
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |//保持屏幕常亮
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);//取消keyguard显示


        setContentView(R.layout.activity_video_invite);
        // Binding must follow setContentView, since it looks the ids up in the inflated content.
        ButterKnife.bind(this);
        videoAccept.setVisibility(View.VISIBLE);
        videoCancel.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
