/*
 * Collects the two inputs for identity verification, a photo and a recorded clip, and submits them
 * together. The photo comes from GetPhotoActivity through a file callback and the clip from
 * RecordActivity through onActivityResult; each arrival calls updateSubmitState, so the submit
 * button only becomes active once both exist. The recorded clip loops in playView, pauses in
 * onPause and restarts in onResume. submit checks the inputs again, blocks the button and shows a
 * loading dialog until ApolloApi answers through one of its two callbacks.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.ui.photo.GetPhotoActivity;
import com.ellarex.library.dialog.LoadingDialog;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.util.ToastUtils;
import com.ellarex.library.widget.PlayView;

import java.io.File;

/**
 * 真人认证：上传一张头像，并在 RecordActivity 录一段念出随机4位数字的视频，
 * 一起提交到 setting/submitapply.json（请求头 videoNumber 为该数字），提交后进入审核。
 */
public class AuthenticationActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Request code for RecordActivity. RESULT_RECORD is the result code it must return, and it is
     * checked in place of RESULT_OK.
     */
    private static final int REQUEST_RECORD = 2000;
    private static final int RESULT_RECORD = 2001;

    LinearLayout mLlRoot;
    TextView tv_submit;
    ImageView iv_avatar;
    PlayView playView;
    ImageView iv_record;
    ImageView iv_re_record;
    RelativeLayout rl_playView;
    RelativeLayout rl_back;

    /**
     * avatarFile and videoPath both gate submission. videoNumber comes back with the clip and may
     * be null.
     */
    private File avatarFile;
    private String videoPath;
    private String videoNumber;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_authentication;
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
    protected void handleParams(Parcelable params) {
    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // Starts with no clip: the player is hidden, only the record button shows and submit is
        // dimmed.
        rl_playView.setVisibility(View.GONE);
        iv_re_record.setVisibility(View.GONE);
        iv_record.setVisibility(View.VISIBLE);
        updateSubmitState();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        rl_back.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        iv_re_record.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        playView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 循环播放录好的认证视频
                playView.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.authentication_activity_rl_back:
                finish();
                break;
            case R.id.activity_authentication_iv_avatar:
                GetPhotoActivity.launchWithFileCallback(this, new GetPhotoActivity.FileCallback() {
                    @Override
                    public void onFileSelected(File file) {
                        // Ignores a null file and any result that arrives after the activity began
                        // finishing, so Glide is not started for a closing screen.
                        if (file != null && !isFinishing()) {
                            avatarFile = file;
                            Glide.with(AuthenticationActivity.this).load(file).into(iv_avatar);
                            updateSubmitState();
                        }
                    }
                });
                break;
            case R.id.activity_authentication_iv_record:
            case R.id.activity_authentication_iv_re_record:
                // Stops the current clip before recording a new one, which also covers
                // re-recording.
                playView.stopPlayback();
                // RecordActivity records into the file named by its "URL" extra
                File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
                // The clip goes into a video folder under the external cache, or under the
                // internal cache when there is none. The timestamp gives each take its own file.
                File clip = new File(new File(dir, "video"), "AUTH_" + System.currentTimeMillis() + ".mp4");
                startActivityForResult(new Intent(this, RecordActivity.class).putExtra("URL", clip.getAbsolutePath()), REQUEST_RECORD);
                break;
            case R.id.activity_authentication_tv_commit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results keep the previous clip, if there is one.
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_RECORD && data != null) {
            String url = data.getStringExtra("URL");
            // Only a non-empty path replaces the clip. videoNumber is read from the same result,
            // so the number and the clip stay paired.
            if (!TextUtils.isEmpty(url)) {
                videoPath = url;
                videoNumber = data.getStringExtra("videoNumber");
                showVideo();
                updateSubmitState();
            }
        }
    }

    /**
     * Swaps the record button for re-record and plays the new clip.
     */
    private void showVideo() {
        rl_playView.setVisibility(View.VISIBLE);
        iv_record.setVisibility(View.GONE);
        iv_re_record.setVisibility(View.VISIBLE);
        playView.setVideoPath(videoPath);
        playView.start();
    }

    private void updateSubmitState() {
        // Example: with a photo picked but no clip, ready is false, so the button is disabled at
        // half opacity.
        boolean ready = avatarFile != null && !TextUtils.isEmpty(videoPath);
        tv_submit.setEnabled(ready);
        tv_submit.setAlpha(ready ? 1f : 0.5f);
    }

    private void submit() {
        if (avatarFile == null) {
            ToastUtils.showToast(this, "请上传你的头像");
            return;
        }
        // Rechecks that the file is still on disk, because the cache file can be removed after
        // recording.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            ToastUtils.showToast(this, "请录制认证视频");
            return;
        }
        // The button stays disabled until a callback arrives, so a second tap cannot send the form
        // twice.
        tv_submit.setEnabled(false);
        LoadingDialog.show(getSupportFragmentManager());
        // A missing number is sent as an empty string rather than null.
        ApolloApi.submitApply(videoNumber == null ? "" : videoNumber, new File(videoPath), avatarFile,
                new ResultListener<String>() {
                    @Override
                    public void onResult(String result, boolean noNetwork) {
                        // The dialog is hidden first, even when the activity is finishing.
                        LoadingDialog.hide();
                        if (isFinishing()) {
                            return;
                        }
                        tv_submit.setEnabled(true);
                        // No network shows the network tip. Otherwise, a null result means upload
                        // failure, and any non-null result counts as success and closes the
                        // screen.
                        if (noNetwork) {
                            SnackbarUtils.showMessage(mLlRoot, getString(R.string.tip_network_error));
                        } else if (result == null) {
                            SnackbarUtils.showMessage(mLlRoot, getString(R.string.upload_fail));
                        } else {
                            ToastUtils.showToast(AuthenticationActivity.this, "提交成功，审核中......");
                            finish();
                        }
                    }

                    @Override
                    public void onStringResult(String result, boolean noNetwork) {
                        LoadingDialog.hide();
                        if (!isFinishing()) {
                            tv_submit.setEnabled(true);
                            SnackbarUtils.showMessage(mLlRoot, TextUtils.isEmpty(result) ? getString(R.string.upload_fail) : result);
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when playing, so with no clip loaded nothing happens.
        if (playView.isPlaying()) {
            playView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback only when a clip has been recorded.
        if (!TextUtils.isEmpty(videoPath) && !playView.isPlaying()) {
            playView.start();
        }
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {
    }

    @Override
    protected void onNetworkRestored() {
    }
}
