package com.ellarex.facetoface.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.ellarex.facetoface.R;
import com.ellarex.library.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's one voice player and recorder: voice messages, greetings, auto-replies and Q&A clips
 * are played from a local path or a URL with MediaPlayer, and voice clips are recorded to a file
 * with MediaRecorder. Only one clip plays at a time; starting a new one drops the previous one
 * without calling its completion listener.
 */
public class AudioPlayer {

    private static final String TAG = AudioPlayer.class.getSimpleName();
    // Each wave frame of the built-in playing animation stays 200 ms.
    private static final int WAVE_FRAME_DURATION = 200;

    private static volatile AudioPlayer instance;

    private MediaPlayer mediaPlayer;
    private MediaRecorder mediaRecorder;
    private PlayCompletionListener completionListener;
    private AnimationDrawable waveAnimation;
    private ImageView waveView;
    private boolean paused;

    /**
     * Told once when a clip ends: played to its end, failed to play, or had no path.
     */
    public interface PlayCompletionListener {
        void onComplete();
    }

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Plays a local file or a URL. An empty path, or one that cannot be opened, ends at once
     * through the listener, so a caller's animation always stops.
     */
    public synchronized void play(String path, PlayCompletionListener listener) {
        // Clears the previous listener before dropping its player, so a replaced clip never
        // reports completion.
        stopPlayback();
        startClip(path, listener);
    }

    private void startClip(String path, PlayCompletionListener listener) {
        // Stored before the empty-path check so finishPlayback below can tell this listener at
        // once.
        completionListener = listener;
        if (TextUtils.isEmpty(path)) {
            finishPlayback();
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        // Set before preparing: the callbacks compare their player with this field to tell a
        // current clip from a dropped one.
        mediaPlayer = player;
        // A pause of an earlier clip must not keep this one from starting.
        paused = false;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    synchronized (AudioPlayer.this) {
                        // A clip stopped or replaced while it was still preparing is not started.
                        if (mp == mediaPlayer && !paused) {
                            mp.start();
                        }
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPlayerDone(mp);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "play error " + what + "/" + extra);
                    onPlayerDone(mp);
                    // True marks the error handled, so MediaPlayer does not also call onCompletion
                    // and the listener runs only once.
                    return true;
                }
            });
            // Prepared off the main thread: a URL may take a while to buffer.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + path, e);
            // The player is still current here, so it is released and the listener told at once.
            onPlayerDone(player);
        }
    }

    /**
     * Same as {@link #play(String, PlayCompletionListener)}, and animates the received-side sound
     * wave on waveView while the clip plays. The animation is stopped before the listener runs.
     */
    public synchronized void play(String path, ImageView waveView, Context context, PlayCompletionListener listener) {
        // Stops the earlier clip first, which also puts the earlier wave view back to its still
        // frame.
        stopPlayback();
        if (waveView != null && context != null) {
            List<Drawable> frames = new ArrayList<>();
            frames.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_left1));
            frames.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_left2));
            frames.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_left3));
            // true makes the frames loop until the clip ends.
            AnimationDrawable animation = UiUtils.createAnimationDrawable(frames, true, WAVE_FRAME_DURATION);
            waveView.setImageDrawable(animation);
            animation.start();
            this.waveAnimation = animation;
            this.waveView = waveView;
        }
        // An empty or unopenable path ends at once and stops the animation just started.
        startClip(path, listener);
    }

    public synchronized boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Pauses the clip that is playing; a clip still preparing will not start.
     */
    public synchronized void pause() {
        // Set even when nothing plays yet, so onPrepared skips start for a clip still preparing.
        paused = true;
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "pause", e);
            }
        }
    }

    /**
     * Frees the player. The listener of the dropped clip is not called.
     */
    public synchronized void release() {
        stopPlayback();
    }

    /**
     * Back to the idle state: no clip, no recording, no pending listener.
     */
    public synchronized void reset() {
        stopPlayback();
        stopRecording();
        // Unlike release(), this also clears a pending pause.
        paused = false;
    }

    /**
     * Stops whatever runs: a recording is finished (its file kept as far as written) and a clip is
     * dropped without calling its listener.
     */
    public synchronized void stop() {
        stopRecording();
        stopPlayback();
    }

    /**
     * Records from the microphone into path until {@link #stopRecording()} or {@link #stop()}.
     * Stops any clip first. A ".m4a"/".mp4" path gets AAC in MPEG-4, ".amr" AMR narrow band,
     * anything else (".aac" or no extension) AAC in ADTS, which MediaPlayer plays back as it is.
     */
    public synchronized void startRecording(String path) {
        stopPlayback();
        // Only one MediaRecorder exists at a time; a running recording is finished before the new
        // one opens.
        stopRecording();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            // A failed mkdirs is not checked here; it surfaces as a failing prepare() below.
            parent.mkdirs();
        }
        // Lowered so ".M4A" or ".AMR" pick the same format as lower-case names.
        String lower = path.toLowerCase();
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (lower.endsWith(".amr")) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            } else if (lower.endsWith(".m4a") || lower.endsWith(".mp4")) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setAudioChannels(1);
            // AMR narrow band records at 8 kHz; the AAC formats use 16 kHz.
            recorder.setAudioSamplingRate(lower.endsWith(".amr") ? 8000 : 16000);
            recorder.setAudioEncodingBitRate(32000);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            // Stored only after start() succeeds, so stopRecording never stops a recorder that
            // never started.
            mediaRecorder = recorder;
        } catch (Exception e) {
            // No microphone or no permission: nothing is recorded and the caller's file stays
            // missing or empty.
            Log.e(TAG, "cannot record to " + path, e);
            recorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Finishes the recording, if one runs. Stopping right after the start (no data yet) fails
     * inside MediaRecorder; that clip is simply dropped.
     */
    public synchronized void stopRecording() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "recording too short", e);
        } finally {
            // Released even when stop() throws, so the next startRecording begins from a clean
            // state.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void onPlayerDone(MediaPlayer mp) {
        synchronized (this) {
            // A player that was already replaced or stopped reports nothing.
            if (mp != mediaPlayer) {
                mp.release();
                return;
            }
            mediaPlayer = null;
            mp.release();
        }
        // Outside the lock, so a player callback runs the listener without holding this object's
        // monitor.
        finishPlayback();
    }

    private void finishPlayback() {
        PlayCompletionListener listener;
        synchronized (this) {
            stopWaveAnimation();
            // Taken and cleared under the lock so the listener runs at most once.
            listener = completionListener;
            completionListener = null;
            paused = false;
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Drops the current clip and its listener and stops the built-in wave animation.
     */
    private void stopPlayback() {
        // Cleared first: stopping, releasing or replacing a clip never calls its listener.
        completionListener = null;
        stopWaveAnimation();
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                // stop() throws IllegalStateException while still preparing; release() must run
                // either way.
                player.stop();
            } catch (IllegalStateException e) {
                // Not started yet: nothing to stop.
            }
            player.release();
        }
    }

    private void stopWaveAnimation() {
        if (waveAnimation != null) {
            waveAnimation.stop();
            waveAnimation = null;
        }
        if (waveView != null) {
            // The view is left showing the last wave frame as a still image.
            waveView.setImageResource(R.drawable.sound_wave_left3);
            waveView = null;
        }
    }
}
