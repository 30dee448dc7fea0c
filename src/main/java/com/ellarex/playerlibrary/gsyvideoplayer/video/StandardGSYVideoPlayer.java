/*
 * Plays one video on Android's MediaPlayer inside a frame that holds a full-size TextureView and,
 * above it, the layout a subclass names. startPlayLogic takes a fresh player from VideoManager and
 * keeps it as ownPlayer, and each later step compares VideoManager's current player with
 * ownPlayer, so a view whose player was handed to another view leaves that player alone. The
 * TextureView's Surface goes to the player either at start or when it becomes available later.
 * Touches go first to a double-tap detector; then the down point is recorded, and on each move one
 * adjustment is chosen for the whole drag and applied from values read at the drag's first move.
 */
package com.ellarex.playerlibrary.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ellarex.playerlibrary.gsyvideoplayer.VideoManager;
import com.ellarex.playerlibrary.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * A video player on Android's MediaPlayer: the subclass's layout over a TextureView, playback through
 * {@link VideoManager}'s shared player, and touch gestures (a horizontal drag seeks, a vertical drag on the
 * left half sets the brightness and on the right half the volume, a double tap pauses or resumes).
 */
public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener
{
    private static final String TAG = "StandardGSYVideoPlayer";

    /**
     * At most one of these is set per drag, by onTouchMove, and ACTION_DOWN clears all three.
     */
    protected boolean adjustingProgress;
    protected boolean adjustingBrightness;
    protected boolean adjustingVolume;

    private TextureView textureView;
    private Surface surface;
    private String url;
    private boolean looping;
    /**
     * True from startPlayLogic until an error, a failed setup or resetPlayer, so it is already
     * true while the video is still preparing.
     */
    private boolean playing;
    private VideoAllCallBack videoAllCallBack;
    private GestureDetector gestureDetector;
    private float downX;
    private float downY;
    /**
     * VideoManager holds a single player for all views, so this reference is how the view tells
     * whether the current player is still its own.
     */
    private MediaPlayer ownPlayer;
    /**
     * The base values of a drag, read at its first move; -1 and NaN mean they have not been read
     * yet.
     */
    private int downPosition = -1;
    private int downVolume = -1;
    private float downBrightness = Float.NaN;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag)
    {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context)
    {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    /**
     * getLayoutId runs here from the constructor, before a subclass's own fields are set, so an
     * override should return a constant; the layout is inflated after the TextureView so that it
     * is drawn over the video.
     */
    private void init(Context context)
    {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getLayoutId() != 0)
        {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleTouchUp();
                return true;
            }
        });
    }

    /** The layout drawn over the video; 0 for none. */
    public int getLayoutId()
    {
        return 0;
    }

    /**
     * Only the url is kept; with a null url this returns false and startPlayLogic does nothing.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title)
    {
        this.url = url;
        return url != null;
    }

    /**
     * Kept for the next start, and applied at once only when this view's own player has been
     * started.
     */
    public void setLooping(boolean looping)
    {
        this.looping = looping;
        MediaPlayer player = VideoManager.instance().getMediaPlayer();
        if (playing && player == ownPlayer) player.setLooping(looping);
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack)
    {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void startPlay()
    {
        startPlayLogic();
    }

    /** Prepares the video set up with {@link #setUp} and starts it once it is prepared. */
    public void startPlayLogic()
    {
        if (url == null) return;
        // newMediaPlayer releases the current player first, so starting here stops a video any
        // other view was playing.
        final MediaPlayer player = VideoManager.instance().newMediaPlayer();
        ownPlayer = player;
        playing = true;
        try
        {
            player.setDataSource(url);
            player.setLooping(looping);
            // Without a surface yet, onSurfaceTextureAvailable attaches it once the texture
            // exists.
            if (surface != null) player.setSurface(surface);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // After a resetPlayer during preparation playing is false, so a late callback
                    // does not start the video.
                    if (!playing) return;
                    mp.start();
                    onVideoStarted();
                    if (videoAllCallBack != null) videoAllCallBack.onPrepared(url);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "can not play " + url + ": " + what + "/" + extra);
                    playing = false;
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // report completion.
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e)
        {
            Log.e(TAG, "can not play " + url, e);
            // Clearing playing makes every later ownership check treat this view as idle.
            playing = false;
        }
    }

    /** Called once the video has started to play. */
    public void onVideoStarted()
    {
    }

    public void onVideoPause()
    {
        VideoManager.onPause();
    }

    public boolean isInPlayingState()
    {
        MediaPlayer player = VideoManager.instance().getMediaPlayer();
        // False while the video is preparing or paused, and false once another view owns the
        // shared player.
        return playing && player == ownPlayer && player.isPlaying();
    }

    /** Stops the video and clears the player, ready for a new {@link #startPlayLogic()}. */
    public void resetPlayer()
    {
        // Releases only its own player, so resetting a view whose player was replaced leaves the
        // other view's video running.
        if (playing && ownPlayer == VideoManager.instance().getMediaPlayer()) VideoManager.instance().releaseMediaPlayer();
        playing = false;
    }

    public void release()
    {
        resetPlayer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The detector sees every event, downs and ups included, before the switch below, which is
        // what lets it recognise a double tap.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                adjustingProgress = adjustingBrightness = adjustingVolume = false;
                downPosition = downVolume = -1;
                downBrightness = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point rather than the previous move, so each move sets an
                // absolute offset from the values read at the drag's start.
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                onTouchMove(deltaX, deltaY);
                applyTouchMove(deltaX, deltaY);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /** Decides what a drag adjusts; a subclass may clear the flags to leave the drag without effect. */
    protected void onTouchMove(float deltaX, float deltaY)
    {
        // Only the first move of a drag chooses. For example, a first move of (30, 10) seeks for
        // the rest of the drag. A first move of (0, 0) is not horizontal, so it picks brightness
        // or volume by the down point's x.
        if (adjustingProgress || adjustingBrightness || adjustingVolume) return;
        if (Math.abs(deltaX) > Math.abs(deltaY))
        {
            adjustingProgress = true;
        } else if (downX < getWidth() / 2f)
        {
            adjustingBrightness = true;
        } else
        {
            adjustingVolume = true;
        }
    }

    private void applyTouchMove(float deltaX, float deltaY)
    {
        MediaPlayer player = VideoManager.instance().getMediaPlayer();
        if (adjustingProgress && player == ownPlayer && playing && getWidth() > 0)
        {
            int duration = player.getDuration();
            if (downPosition < 0) downPosition = player.getCurrentPosition();
            // A full-width drag moves by the whole duration. With a width of 1000, a duration of
            // 60000 ms, a start of 10000 and deltaX 250, the seek goes to 25000; the result is
            // clamped to 0..duration.
            int position = downPosition + (int) (deltaX / getWidth() * duration);
            player.seekTo(Math.max(0, Math.min(duration, position)));
        } else if (adjustingVolume && getHeight() > 0)
        {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (downVolume < 0) downVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Dragging up raises the volume. With a height of 800, max 15, a start of 5 and deltaY
            // -400, the offset (int)-7.5 is -7, so the volume becomes 12. Flag 0 shows no system
            // volume UI.
            int volume = downVolume - (int) (deltaY / getHeight() * max);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
        } else if (adjustingBrightness && getHeight() > 0 && getContext() instanceof Activity)
        {
            WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
            // A negative screenBrightness means the window follows the system setting, so the drag
            // starts from 0.5 instead.
            if (Float.isNaN(downBrightness)) downBrightness = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
            // A full-height drag changes brightness by 1.0. A start of 0.5 and deltaY -200 over a
            // height of 800 gives 0.75, kept within 0.01..1.
            lp.screenBrightness = Math.max(0.01f, Math.min(1f, downBrightness - deltaY / getHeight()));
            ((Activity) getContext()).getWindow().setAttributes(lp);
        }
    }

    /** A double tap pauses a playing video and resumes a paused one. */
    protected void onDoubleTouchUp()
    {
        // When another view owns the shared player this takes the resume branch, which resumes
        // whatever VideoManager paused.
        if (isInPlayingState())
        {
            VideoManager.onPause();
        } else
        {
            VideoManager.onResume();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
    {
        // A new Surface is made each time the texture comes back; it goes to the player now if
        // this view's video is running, otherwise to the next startPlayLogic.
        surface = new Surface(surfaceTexture);
        MediaPlayer player = VideoManager.instance().getMediaPlayer();
        if (playing && player == ownPlayer) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
    {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
    {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
    {
    }
}
