// Stand-in for the Agora RTC SDK, written for this project; not the vendor's code.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The media engine, run in-process with no network and no media. It keeps the channel, mute,
 * whether video runs and the custom video source (started when video runs in a channel), and
 * reports through the IRtcEngineEventHandler given to create(): joinChannel answers
 * onJoinChannelSuccess. Events run on the main looper. Negative return codes are the stand-in's
 * own (ERR_*). Tests read {@link #current()}'s channel and mute.
 */
public class RtcEngine {

    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_REFUSED = -5;

    private static final AtomicInteger NEXT_UID = new AtomicInteger(10000);
    private static volatile RtcEngine current;

    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String channel;
    private boolean videoEnabled;
    private IVideoSource videoSource;
    private boolean videoSourceStarted;
    private boolean localAudioMuted;
    private final FrameDropper frameConsumer = new FrameDropper();

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    /** Creates the engine. Fails only without a context or event handler. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (context == null || handler == null) {
            throw new IllegalArgumentException("RtcEngine.create needs a context and an event handler");
        }
        current = new RtcEngine(context, appId, handler);
        return current;
    }

    /** Test entry: the engine made by the last create(), or null. */
    public static RtcEngine current() {
        return current;
    }

    /**
     * Profile, role and log file are accepted and ignored here; the SDK applies them to the
     * engine.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    /**
     * Joins a channel (uid 0 gets one assigned) and reports onJoinChannelSuccess. An empty channel
     * name gives ERR_INVALID_ARGUMENT; joining while in a channel gives ERR_REFUSED.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        final int joinedUid;
        synchronized (this) {
            if (channelName == null || channelName.isEmpty()) {
                return ERR_INVALID_ARGUMENT;
            }
            if (channel != null) {
                return ERR_REFUSED;
            }
            channel = channelName;
            joinedUid = uid != 0 ? uid : NEXT_UID.getAndIncrement();
            startVideoSourceIfReady();
        }
        // Handler events are posted to the main looper here, unlike the Agora SDK, which calls the
        // handler on its own thread.
        post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, joinedUid, 0);
            }
        });
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel != null) {
            channel = null;
            stopVideoSource();
        }
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public synchronized int enableVideo() {
        videoEnabled = true;
        startVideoSourceIfReady();
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setRemoteVideoRenderer(int uid, AgoraTextureView render) {
        return 0;
    }

    /**
     * Fixed true here; the SDK answers by what the device supports.
     */
    public boolean isTextureEncodeSupported() {
        return true;
    }

    /**
     * Empty here; the SDK uses these flags to switch the engine to an external video source.
     */
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
    }

    /**
     * Replaces the custom video source: the old one is stopped and disposed, the new one is
     * initialized with the engine's frame consumer and started when video runs in a channel.
     */
    public synchronized int setVideoSource(IVideoSource source) {
        if (videoSource != null) {
            stopVideoSource();
            videoSource.onDispose();
        }
        videoSource = source;
        if (source != null && source.onInitialize(frameConsumer)) {
            startVideoSourceIfReady();
        }
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        this.localAudioMuted = muted;
        return 0;
    }

    public synchronized String getChannel() {
        return channel;
    }

    public synchronized boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    private void startVideoSourceIfReady() {
        if (videoSource != null && !videoSourceStarted && videoEnabled && channel != null) {
            videoSourceStarted = videoSource.onStart();
        }
    }

    private void stopVideoSource() {
        if (videoSource != null && videoSourceStarted) {
            videoSource.onStop();
            videoSourceStarted = false;
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Takes the frames a custom source hands to the engine; with no network they go nowhere. */
    private static class FrameDropper implements IVideoFrameConsumer {
        @Override
        public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation,
                                         long timestamp) {
        }
    }
}
