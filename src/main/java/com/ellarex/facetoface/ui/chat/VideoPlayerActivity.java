/*
 * Shows one media message that arrives through handleParams. Type code 3 shows an image with its
 * caption, and any other type shows a video view with its formatted length. On the video path,
 * initData registers the surface callback, and the MediaPlayer is built only when surfaceCreated
 * runs, so a tap on play before then has no player to use. Tapping play resets the player, sets
 * the URL and prepares it asynchronously. onPrepared then starts playback, and every failure goes
 * through showPlayError, which brings the play button back. onDestroy cancels the timer and frees
 * the player.
 */
package com.ellarex.facetoface.ui.chat;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.params.MediaMessage;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ToastUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerActivity extends BaseFragmentActivity implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

    @BindView(R.id.chat_activity_iv_back)
    ImageView chatActivityIvBack;
    @BindView(R.id.chat_activity_rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.chat_activity_tv_nickname)
    TextView tv_title;
    @BindView(R.id.chat_activity_rl_set)
    RelativeLayout rl_set;
    @BindView(R.id.chat_activity_toobar_rl)
    RelativeLayout chatActivityToobarRl;
    @BindView(R.id.iv_picture)
    ImageView iv_picture;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.ll_photo)
    LinearLayout ll_photo;
    @BindView(R.id.ll_play)
    LinearLayout ll_play;
    @BindView(R.id.surface)
    SurfaceView surfaceView;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_loading)
    TextView tv_loading;

    /**
     * Set by handleParams before initData runs. While it is null, initData leaves both layouts as
     * the layout file defines them.
     */
    private MediaMessage media;      //界面传递来的音视频对象
    private SurfaceHolder surfaceHolder;
    /**
     * A single Timer serves the whole activity. Once it is cancelled in onDestroy, it cannot
     * schedule work again.
     */
    private Timer timer = new Timer();
    /**
     * Null until surfaceCreated runs, and set back to null by releasePlayer.
     */
    public MediaPlayer player;      //播放器
    /**
     * Read from the player in onPrepared and used there only for the zero check.
     */
    private int videoWidth;         //视频宽度
    private int videoHeight;        //视频高度


    /**
     * Runs on the Timer's own background thread, not the UI thread, once every second after
     * initData schedules it. It returns at once while player is null.
     */
    TimerTask progressTask = new TimerTask() {

        @Override
        public void run() {
            if (player == null) return;

        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // The back area simply finishes the activity, and onDestroy then frees the player.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With an empty URL only the error toast shows. Otherwise the play button is hidden and
        // the loading text stays visible until onPrepared or showPlayError changes it.
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(media.getUrl())) {        //播放视频
                    ll_play.setVisibility(View.GONE);
                    tv_loading.setVisibility(View.VISIBLE);
                    try {
                        // setDataSource is only allowed on an idle player. reset() puts it back
                        // into that state, so a second tap can load the URL again.
                        player.reset();
                        player.setDataSource(media.getUrl());
                        // prepareAsync() loads the stream off the UI thread; onPrepared then
                        // starts playback.
                        player.prepareAsync();
                    } catch (IllegalArgumentException e) {
                        // Each of the three failures is logged and then handled the same way, by
                        // showPlayError.
                        e.printStackTrace();
                        showPlayError();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        showPlayError();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showPlayError();
                    }
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.play_error));
                }
            }
        });
    }

    /**
     * Undoes what the play tap changed, hiding the loading text and showing the play button again.
     * It is used by the three catch blocks and by the player's error listener.
     */
    private void showPlayError() {
        tv_loading.setVisibility(View.GONE);
        ll_play.setVisibility(View.VISIBLE);
        ToastUtils.showToast(context, context.getString(R.string.play_error));
    }

    @Override
    protected void handleParams(Parcelable data) {
        // The cast assumes the caller passed a MediaMessage; any other Parcelable throws
        // ClassCastException here.
        this.media = (MediaMessage) data;
    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    protected void initData() {
        //设置视频和图片布局
        if (null != media) {
            // Type 3 takes the image path, and every other type, including unknown ones, takes the
            // video path.
            if (media.getType() == 3) {
                ll_photo.setVisibility(View.VISIBLE);
                rl_video.setVisibility(View.GONE);
                // AppUtils.randomPhotoIcon() is called twice, so the placeholder and the error
                // image can be different icons.
                ImageLoader.getInstance().load(context, new ImageOptions.Builder().setPlaceholder(AppUtils.randomPhotoIcon()).setError(AppUtils.randomPhotoIcon()).setUrl(media.getUrl()).setImageView(iv_picture).build());
                // Null or empty content becomes "", and anything else is passed through
                // AppUtils.unescapeUnicode before it is shown.
                tv_content.setText(TextUtils.isEmpty(media.getContent()) ? "" : AppUtils.unescapeUnicode(media.getContent()));
            } else {
                //播放器加载视频
                rl_video.setVisibility(View.VISIBLE);
                ll_photo.setVisibility(View.GONE);
                // Unboxed to an int in the comparisons below, with 60 units counted as one minute.
                Integer duration = media.getDuration();
                String timeText;
                // A length of 0 hides the time label entirely instead of showing "00:00".
                if (duration == 0) {
                    tv_time.setVisibility(View.GONE);
                } else {
                    //时间格式转换
                    if (duration >= 60) {
                        // Seconds above 9 are printed as they are, and smaller ones get a leading
                        // zero. For example, 75 gives "1:15" and 65 gives "1:05", while minutes
                        // are never padded.
                        if (duration % 60 > 9) {
                            timeText = duration / 60 + ":" + duration % 60;
                        } else {
                            timeText = duration / 60 + ":" + "0" + duration % 60;
                        }
                    } else {
                        // Under a minute the text always starts with "00:". For example, 42 gives
                        // "00:42" and 7 gives "00:07".
                        if (duration > 9) {
                            timeText = "00:" + duration;
                        } else {
                            timeText = "00:" + "0" + duration;
                        }
                    }
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText(timeText);
                }
                // Registering the callback is what triggers surfaceCreated later, and that is
                // where the player gets created.
                surfaceHolder = surfaceView.getHolder();
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                // The first run happens at once, then one every 1000 ms until timer.cancel() in
                // onDestroy.
                timer.schedule(progressTask, 0, 1000);
            }
        }
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType netType) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees the player and the timer when the activity goes away.
        timer.cancel();
        releasePlayer();
    }


    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // The null check makes repeat calls harmless, and nulling the field stops any later use of
        // the freed player.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.e("mediaPlayer", "surface changed");

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the surface is created again while a player exists, the old player is released and
        // the UI goes back to the play button, because the new player has not been prepared.
        if (player != null) {
            player.release();
            tv_loading.setVisibility(View.GONE);
            ll_play.setVisibility(View.VISIBLE);
        }
        try {
            player = new MediaPlayer();
            // Uses the surfaceHolder field from initData, which is the same holder this callback
            // receives.
            player.setDisplay(surfaceHolder);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            // Returning true marks the error as handled by this listener after showPlayError has
            // reset the UI.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    showPlayError();
                    return true;
                }
            });
        } catch (Exception e) {
            // Any failure while setting up the player is only logged, so the player field may be
            // left partly configured.
            Log.e("mediaPlayer", "error", e);
        }
        Log.e("mediaPlayer", "surface created");

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("mediaPlayer", "surface destroyed");

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A stream without a video track reports 0 for both sizes. It is then prepared but never
        // started, and the loading text stays visible.
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        if (videoHeight != 0 && videoWidth != 0) {
            mp.start();
            tv_loading.setVisibility(View.GONE);
        }
        Log.e("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

}
