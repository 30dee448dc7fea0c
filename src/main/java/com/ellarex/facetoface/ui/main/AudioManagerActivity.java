/*
 * Plays a raw PCM resource through the voice-call stream with the speakerphone off, and lets the
 * user stop it or set that stream's volume. onCreate wires three controls. The play button
 * switches the audio mode to in-call, creates an AudioTrack if needed, and starts a PlayThread
 * that streams the resource into it. Both the stop button and the thread's own end of data stop
 * and release the track and restore normal mode. The audioTrack field is shared between the UI
 * thread and every PlayThread.
 */
package com.ellarex.facetoface.ui.main;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;

import java.io.IOException;
import java.io.InputStream;

public class AudioManagerActivity extends Activity {
    private AudioManager audioManager;

    private Button playButton;

    private Button stopButton;

    private SeekBar volumeBar;

    /**
     * Replaced on a play click whenever the current track is not playing. PlayThread reads this
     * field each time it uses it, so it works on whichever track the field holds at that moment.
     */
    private AudioTrack audioTrack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_manager);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playButton = (Button) findViewById(R.id.main_sk_play);
        stopButton = (Button) findViewById(R.id.main_sk_stop);
        volumeBar = (SeekBar) findViewById(R.id.skbVolume);
        // hardware volume keys control the voice call stream
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        AppUtils.playStartMusic(this);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // play through the earpiece in call mode
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                System.out.println(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
                System.out.println("&&&&&&&&&&&&&");
                System.out.println(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
                // This is the minimum buffer in bytes for 44.1 kHz mono 16-bit streaming, and the
                // track is given exactly this size. At 2 bytes per frame, 44100 frames/s is 88200
                // bytes/s, so each 44100-byte chunk the thread writes is half a second of audio.
                int bufSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // There are three cases. With no track yet, one is built. A track that is already
                // playing makes the click do nothing beyond logging. Any other state, such as
                // stopped or released after an earlier run, builds a fresh track, since a released
                // AudioTrack cannot be played again.
                if (audioTrack == null) {
                    audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 44100,
                            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            bufSize, AudioTrack.MODE_STREAM);
                    System.out.println("22222");
                    // Sets both channel gains to 0.7 of full scale; only the first track gets
                    // this, and tracks built in the last branch keep the default gain.
                    audioTrack.setStereoVolume(0.7f, 0.7f);
                    new PlayThread().start();
                } else if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    System.out.println("111111111");
                } else {
                    System.out.println("33333");
                    audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 44100,
                            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            bufSize, AudioTrack.MODE_STREAM);
                    new PlayThread().start();
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a playing track is stopped; in any other state the click does nothing,
                // including the mode reset.
                if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    try {
                        // stop() throws IllegalStateException on an uninitialized track; catching
                        // it lets release and the mode reset still run.
                        audioTrack.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    audioTrack.release();
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            }
        });
        // The bar's range runs from 0 to the stream's maximum index and starts at the current
        // index, so each progress step is one volume step.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Volume is applied only when the drag ends, not on each progress change;
                // FLAG_PLAY_SOUND plays a feedback tone at the new level.
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        seekBar.getProgress(), AudioManager.FLAG_PLAY_SOUND);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    /**
     * Runs on its own thread because write() in MODE_STREAM blocks until the track's buffer has
     * room.
     */
    class PlayThread extends Thread {
        @Override
        public void run() {
            byte[] bytes_pkg = new byte[44100];
            InputStream open = getResources().openRawResource(R.raw.start);
            try {
                // play() comes before the writes because in MODE_STREAM, with a buffer only
                // getMinBufferSize long, writes to a track that is not playing would block once
                // the buffer filled.
                audioTrack.play();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                int read;
                // read returns up to 44100 bytes; only the count actually read is written, so a
                // short final chunk is not padded with stale bytes from the previous read.
                while ((read = open.read(bytes_pkg)) != -1) {
                    audioTrack.write(bytes_pkg, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After the last write, a still-playing track is stopped, released and normal mode
            // restored. If the stop button already did this, the state is no longer PLAYING and
            // this block is skipped.
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    audioTrack.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                audioTrack.release();
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }
}
