package com.ellarex.playerlibrary.gsyvideoplayer.listener;

/**
 * Playback events of a player; override the ones of interest.
 */
public class VideoAllCallBack
{
    /**
     * Called with the url after the player is prepared and started.
     */
    public void onPrepared(String url, Object... objects)
    {
    }
}
