/*
 * Lets the user put together a video show from a picked or recorded video, a voice clip and a
 * short text, preview them, and pass them to UploadPresenter. The record buttons open
 * GetVideoActivity, whose callback stores the video path, label and thumbnail and then starts the
 * inline preview. The voice buttons open VoiceRecordDialog and replay the clip through the shared
 * AudioPlayer. Commit checks every field, then chooses one of two presenter calls from
 * infoMissing, which handleParams sets from the incoming VideoShowParams. The SettingsContractView
 * callbacks at the end show or hide a loading dialog, print messages or close the screen.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.params.PlayVideoData;
import com.ellarex.facetoface.params.VideoShowParams;
import com.ellarex.facetoface.common.ImageFileUtils;
import com.ellarex.facetoface.common.AudioPlayer;
import com.ellarex.facetoface.common.VoiceRecordDialog;
import com.ellarex.facetoface.common.DateTimeUtils;
import com.ellarex.facetoface.data.model.NettyMessage;
import com.ellarex.facetoface.event.SingleLoginFinishEvent;
import com.ellarex.facetoface.ui.personalcenter.contract.SettingsContract;
import com.ellarex.facetoface.ui.personalcenter.presenter.UploadPresenter;
import com.ellarex.facetoface.ui.photo.GetVideoActivity;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.util.ToastUtils;
import com.ellarex.library.util.UiUtils;
import com.ellarex.library.dialog.LoadingDialog;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.widget.PlayView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class VideoShowActivity extends BaseFragmentActivity implements View.OnClickListener, SettingsContract.SettingsContractView {
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.rl_voice)
    RelativeLayout rl_voice;
    @BindView(R.id.rl_sound)
    RelativeLayout rl_sound;
    @BindView(R.id.rl_video_show_commit)
    RelativeLayout rl_video_show_commit;
    @BindView(R.id.playview)
    PlayView playView;
    @BindView(R.id.iv_record)
    ImageView iv_record;
    @BindView(R.id.iv_re_record)
    ImageView iv_re_record;
    @BindView(R.id.rl_playview)
    RelativeLayout rl_playView;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.iv_reply_sound)
    ImageView iv_reply_sound;
    @BindView(R.id.tv_reply_sound)
    TextView tv_reply_sound;
    @BindView(R.id.et_ownwords)
    EditText et_ownwords;
    @BindView(R.id.tv_number)
    TextView tv_number;
    /**
     * Set by the GetVideoActivity callback and read by commit, the preview and PlayActivity; null
     * until a video is chosen.
     */
    String videoPath = null;
    private String avatarUrl;
    private String soundPath;
    private long soundDuration;
    private String thumbPath;
    private String videoLabel;
    private VideoShowParams uploadInfo;
    private UploadPresenter uploadPresenter;
    /**
     * True when the launch params lack a name, info or avatar, or after setDefaultStatusBar runs;
     * commit uses it to pick the presenter call.
     */
    private boolean infoMissing = false;
    /**
     * Time of the last accepted commit, used by the one-second guard in onClick.
     */
    private long lastClickTime = 0;
    /**
     * Static, so every instance shares it; showWaveAnimation replaces it each time, and the stop
     * calls only reach the newest animation.
     */
    private static AnimationDrawable waveDrawable;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_show;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleParams(Parcelable parcelable) {
        // Assumes a non-null VideoShowParams; any other Parcelable fails this cast.
        uploadInfo = (VideoShowParams) parcelable;
        Log.e("AAAAA", "上传头像---" + TextUtils.isEmpty(uploadInfo.getName()) + TextUtils.isEmpty(uploadInfo.getInfo()) + TextUtils.isEmpty(uploadInfo.getAvatarUrl()));
        avatarUrl = uploadInfo.getAvatarUrl();
        Log.e("AAAAAA","获取头像--"+TextUtils.isEmpty(avatarUrl));
        // If any one of the three profile fields is empty, commit takes the upload path that sends
        // only the video-show fields.
        if (TextUtils.isEmpty(uploadInfo.getName()) || TextUtils.isEmpty(uploadInfo.getInfo()) || TextUtils.isEmpty(uploadInfo.getAvatarUrl())) {
            infoMissing = true;
        }
    }

    @Override
    protected View getStateTargetView() {
        return mLlRoot;
    }

    @Override
    protected void initViews() {
        uploadPresenter = new UploadPresenter(this);
        // The message is queued on handler6, so showPopup or hidePopup runs after initViews
        // returns, not inside it.
        if (DateTimeUtils.isYejiaoActive()) {
            handler6.sendEmptyMessage(1);
        } else if (!DateTimeUtils.isYejiaoActive()) {
            handler6.sendEmptyMessage(2);
        }
    }

    @Override
    protected void initListeners() {
        rl_video_show_commit.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        iv_re_record.setOnClickListener(this);
        playView.setOnClickListener(this);
        rl_playView.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rl_voice.setOnClickListener(this);
        rl_sound.setOnClickListener(this);
        et_ownwords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter text only, for example 7 typed characters give "7/20"; nothing here
                // limits the length.
                tv_number.setText(s.length() + "/20");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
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
        // Seeking to 1 ms shows the first frame as a still preview when the screen returns to the
        // front.
        playView.seekTo(1);
    }

    @Override
    public void setDefaultStatusBar() {
        // Presenter callback that forces commit onto the upload path without profile fields.
        infoMissing = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_video_show_commit:
                // These flags only feed the log line; the check below reads the fields again, so
                // by then thumbPath already has the avatar fallback.
                boolean wordsEmpty = TextUtils.isEmpty(et_ownwords.getText().toString().trim());
                boolean videoEmpty = TextUtils.isEmpty(videoPath);
                boolean thumbEmpty = TextUtils.isEmpty(thumbPath);
                boolean soundEmpty = TextUtils.isEmpty(soundPath);
                boolean labelEmpty = TextUtils.isEmpty(videoLabel);
                long soundLength = soundDuration;
                // Fall back to the avatar when no video thumbnail is available
                if (thumbEmpty) {
                    thumbPath = avatarUrl;
                }
                Log.e("AAAAAA",""+wordsEmpty+"--"+videoEmpty+"--"+TextUtils.isEmpty(thumbPath)+"--"+soundEmpty+"--"+labelEmpty+"--"+soundLength);
                // Every field must be present and the clip must last at least one second; for
                // example a 900 ms recording is rejected with a toast.
                if (TextUtils.isEmpty(et_ownwords.getText().toString().trim()) || TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(thumbPath) || TextUtils.isEmpty(soundPath) || TextUtils.isEmpty(videoLabel) ||soundDuration < 1000) {
                    ToastUtils.showToast(context,context.getString(R.string.improve_to_upload));
                    return;
                }
                // Ignore repeated taps within one second
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    // With profile data missing, only the text, video, thumbnail, label and sound
                    // go up; otherwise the name, info and avatar from the launch params are sent
                    // as well. The duration goes as milliseconds in decimal text.
                    if (infoMissing) {
                        uploadPresenter.uploadVideoShowInfo(et_ownwords.getText().toString().trim(), videoPath, thumbPath, videoLabel, soundPath, ""+soundDuration);
                    } else {
                        uploadPresenter.saveAndUploadVideoShow(uploadInfo.getName(), uploadInfo.getInfo(), uploadInfo.getAvatarUrl(), videoLabel, videoPath, thumbPath,""+soundDuration, soundPath,et_ownwords.getText().toString().trim());
                    }
                }
                break;
            case R.id.iv_record:
            // Both buttons open the same picker, and a new pick overwrites the earlier video.
            case R.id.iv_re_record:
                GetVideoActivity.launch(context, new GetVideoActivity.VideoCallback() {
                    @Override
                    public void onVideoSelected(String videoPath1, String videoLabel1, String thumbPath) {
                        // An empty path leaves the earlier selection and the views as they were.
                        if (!TextUtils.isEmpty(videoPath1)) {
                            if (TextUtils.isEmpty(thumbPath)) {
                                // The thumbnail is decoded on the UI thread; only writing it to a
                                // file happens in the background task.
                                final Bitmap bitmap = ThumbnailUtils
                                        .createVideoThumbnail(videoPath1,
                                                MediaStore.Video.Thumbnails.MINI_KIND);

                                new AsyncTask<Void, Void, File>() {
                                    @Override
                                    protected File doInBackground(Void... params) {
                                        return saveBitmap(params);
                                    }

                                    @Override
                                    protected void onPostExecute(File file) {
                                        onThumbSaved(file);
                                    }

                                    protected File saveBitmap(Void... params) {
                                        return ImageFileUtils.saveBitmapToFile(context, bitmap);
                                    }

                                    protected void onThumbSaved(File file) {
                                        // A failed save leaves thumbPath unchanged. Until the save
                                        // finishes, commit sees the old value and falls back to
                                        // the avatar if it is empty.
                                        if (null != file) {
                                            VideoShowActivity.this.thumbPath = file.getAbsolutePath();
                                        }
                                    }
                                }.execute();
                            } else {
                                VideoShowActivity.this.thumbPath = thumbPath;
                            }
                            // Set right away, before any background thumbnail save finishes, so
                            // the preview can start at once.
                            VideoShowActivity.this.videoPath = videoPath1;
                            VideoShowActivity.this.videoLabel = videoLabel1;
                            iv_record.setVisibility(View.GONE);
                            iv_re_record.setVisibility(View.VISIBLE);
                            playView.setVisibility(View.VISIBLE);
                            rl_playView.setVisibility(View.VISIBLE);
                            playVideo();
                        }
                    }
                });
                break;
            case R.id.rl_playview:
                ActivityNavigator.getInstance().startActivityWithParcelable(context, PlayActivity.class, new PlayVideoData(videoPath));
                break;
            case R.id.rl_voice:
                // Stops any clip that is playing and parks the wave on its third frame before a
                // new recording starts.
                AudioPlayer.getInstance().stop();
                if (waveDrawable != null) {
                    waveDrawable.selectDrawable(2);
                    waveDrawable.stop();
                }
                final VoiceRecordDialog voiceRecordDialog = new VoiceRecordDialog();
                voiceRecordDialog.setOnRecordListener(new VoiceRecordDialog.OnVoiceRecordListener() {
                    @Override
                    public void onRecorded(String soundPath1, long duration) {
                        rl_sound.setVisibility(View.VISIBLE);
                        VideoShowActivity.this.soundDuration = duration;
                        VideoShowActivity.this.soundPath = soundPath1;
                        // Integer division drops the fraction, so a 3450 ms clip shows as 3
                        // followed by the seconds label.
                        tv_reply_sound.setText(duration / 1000 + context.getString(R.string.second));
                    }
                });
                voiceRecordDialog.show(context);
                break;
            case R.id.rl_sound:
                // This tap only installs a new listener that replaces the activity as rl_sound's
                // click handler; playback comes from the taps after it.
                rl_sound.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (waveDrawable != null) {
                            waveDrawable.selectDrawable(2);
                            waveDrawable.stop();
                        }
                        AudioPlayer.getInstance().stop();
                        // A fresh animation is built for each playback, replacing the static
                        // waveDrawable before it is started.
                        showWaveAnimation(iv_reply_sound, context);
                        if (waveDrawable != null) {
                            waveDrawable.start();
                        }
                        if (!TextUtils.isEmpty(soundPath)) {
                            AudioPlayer.getInstance().play(soundPath, new AudioPlayer.PlayCompletionListener() {
                                @Override
                                public void onComplete() {
                                    // Reads the static field when playback ends, so it stops
                                    // whichever animation was created most recently.
                                    waveDrawable.stop();
                                    waveDrawable.selectDrawable(2);
                                }
                            });
                        }
                    }
                });
                break;
        }

    }

    /**
     * Builds a three-frame animation at 150 ms per frame; index 2, used by the stop calls, is its
     * last frame.
     */
    private void showWaveAnimation(ImageView waveImageView, Context context) {
        List<Drawable> frameList = new ArrayList<>();
        frameList.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_pink_left1));
        frameList.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_pink_left2));
        frameList.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_pink_left3));

        waveDrawable = UiUtils.createAnimationDrawable(frameList, true, 150);
        waveImageView.setImageDrawable(waveDrawable);
    }


    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String str) {
        SnackbarUtils.showMessage(mLlRoot, str);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen is destroyed.
        playView.stopPlayback();
    }

    private void playVideo() {
        if (!TextUtils.isEmpty(videoPath)) {
            // Each call sets the source again and re-attaches all three listeners; retries and
            // onRestart both come through here.
            playView.setVideoURI(Uri.parse(videoPath));
            playView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion and on prepare the view seeks to 1 ms, so it rests on the
                    // first frame and does not start playing on its own.
                    playView.seekTo(1);
                }
            });
            playView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playView.seekTo(1);
                }
            });
            playView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Retry playback up to six times, two seconds apart
                    boolean isHandler = false;
                    // retryCount is a field that nothing resets, so the six retries are shared
                    // across the whole life of the activity.
                    if (retryCount < 6) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playVideo();
                            }
                        }, 2000);
                        retryCount++;
                        isHandler = true;
                    }
                    // Returning true marks the error as handled; once the retries are used up,
                    // false leaves it to the player's default handling.
                    return isHandler;
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the preview while the screen is hidden, for example while PlayActivity is open.
        playView.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs before onResume, so the source is set again before onResume seeks to the first
        // frame.
        playVideo();
    }

    private int retryCount = 0;

    @Override
    public void initPopupWindow() {
        // Presenter callback: a loading dialog the user cannot dismiss covers the screen during
        // the upload.
        LoadingDialog.showNonCancelable(getSupportFragmentManager());
    }

    @Override
    public void onPause2() {
        // Presenter callback that hides the loading dialog.
        LoadingDialog.hide();
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
    }

    @Override
    public void onResume2() {
        // Presenter callback that closes the screen.
        finish();
    }

    @Subscribe
    public void onEvent(SingleLoginFinishEvent event) {
        // Closes this screen when a SingleLoginFinishEvent arrives.
        finish();
    }

    @Subscribe
    public void onEvent(NettyMessage mNettyMessage) {
        // Any NettyMessage shows the popup, whatever its content.
        handler6.sendEmptyMessage(1);
    }

    // 1 shows the popup, 2 hides it
    private Handler handler6 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showPopup(true);
                    break;
                case 2:
                    hidePopup();
                    break;
            }
        }
    };

    @Override
    protected void showPopup(boolean isShow) {
        super.showPopup(isShow);
    }

    @Override
    protected void hidePopup() {
        super.hidePopup();
    }

}
