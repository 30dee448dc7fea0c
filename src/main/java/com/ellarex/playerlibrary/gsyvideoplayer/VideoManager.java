package com.ellarex.playerlibrary.gsyvideoplayer;

import android.media.MediaPlayer;

/**
 * The one media player that the players on screen share: only one video plays at a time.
 */
public class VideoManager
{
    private static VideoManager instance;

    private MediaPlayer mediaPlayer;
    private boolean paused;

    /**
     * Created on first use. It is synchronized so two threads can't create two instances.
     */
    public static synchronized VideoManager instance()
    {
        if (instance == null)
        {
            instance = new VideoManager();
        }
        return instance;
    }

    /** Pauses the video that is playing, if any. */
    public static void onPause()
    {
        MediaPlayer player = instance().mediaPlayer;
        if (player != null && player.isPlaying())
        {
            player.pause();
            // Marks the pause as made here, and onResume only starts a player with this flag set.
            instance().paused = true;
        }
    }

    /** Resumes the video that {@link #onPause()} paused. */
    public static void onResume()
    {
        MediaPlayer player = instance().mediaPlayer;
        if (player != null && instance().paused)
        {
            player.start();
            instance().paused = false;
        }
    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    /** A new player for the next video; the one before is released. */
    public MediaPlayer newMediaPlayer()
    {
        // Releasing first keeps at most one player alive.
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        paused = false;
        return mediaPlayer;
    }

    public MediaPlayer getMediaPlayer()
    {
        return mediaPlayer;
    }

    public void releaseMediaPlayer()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared so onResume has nothing to restart.
        paused = false;
    }
}
