/*
 * Plays one video from a URL passed in through the activity's parcelable parameters, and closes
 * when playback ends. handleParams stores the parameters. initData copies the URL, wires the
 * view's listeners in setupVideo and starts playback through toggleVideo. The prepared callback
 * records the duration. onResume uses that duration, together with the position saved in onPause,
 * to decide where to seek back to. Destroying the activity stops playback on the player view.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.params.PlayVideoData;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.widget.PlayView;

public class PlayActivity extends BaseFragmentActivity {

    @BindView(R.id.play_activity_palayview)
    PlayView playView;

    /**
     * Set in handleParams and read in initData, so it has to be set before initData runs; a null
     * value would fail there.
     */
    private PlayVideoData videoParams;

    private String videoUrl;
    /**
     * Playback position in milliseconds, captured in onPause; it stays -1 until the first pause.
     */
    private long savedPosition = -1;
    /**
     * Filled from the player once it is prepared. Until then it is -1, which makes onResume ignore
     * any saved position.
     */
    private long videoDuration = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_play;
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
    protected void handleParams(Parcelable parcelableExtra) {
        videoParams= (PlayVideoData) parcelableExtra;
    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initData() {
        videoUrl=videoParams.url;
        setupVideo();
        toggleVideo();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType netType) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    private void setupVideo() {

        // A null or empty URL leaves the view without a source or any listeners.
        if (!TextUtils.isEmpty(videoUrl)) {
            playView.setVideoURI(Uri.parse(videoUrl));

            playView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Rewinds to 1 ms, then closes the activity, so finishing a video always ends
                    // this screen.
                    playView.seekTo(1);
                    finish();
                }
            });

            playView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer player) {

                    // The view is sized to the video's own dimensions once they are known, then
                    // asked to lay out again.
                    int videoWidth = player.getVideoWidth();
                    int videoHeight = player.getVideoHeight();
                    playView.setSizeH(videoHeight);
                    playView.setSizeW(videoWidth);
                    playView.requestLayout();
                    videoDuration = player.getDuration();
                }
            });

            // If the screen is already off when setup runs, playback is held paused.
            final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = pm.isScreenOn();
            if (!isScreenOn) {
                pauseVideo();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (savedPosition > 0) {
            pauseVideo();
        }

        // Example: with savedPosition 5000 and videoDuration 60000, the view seeks to 5000. With
        // savedPosition -1, or with videoDuration still -1 because preparation has not finished,
        // it seeks to 1.
        playView.seekTo((int) (savedPosition > 0 && savedPosition < videoDuration ? savedPosition : 1));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playView.stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();

        playView.pause();
        // The position is read after pausing, so the seek on resume matches where the video
        // stopped.
        savedPosition = playView.getCurrentPosition();
        pauseVideo();
    }

    private void pauseVideo() {
        playView.pause();
    }

    private void startVideo() {
        playView.start();
    }

    private void toggleVideo() {
        // The null checks let this run even when the view was not bound; in that case only the
        // start call is reached.
        if (playView != null && playView.isPlaying()) {
            pauseVideo();
        } else {
            // if the video has reached the end, restart it
            if (playView != null && playView.getCurrentPosition() == playView.getDuration()) {
                playView.seekTo(0);
            }
            startVideo();
        }
    }
}
