// Stand-in for the Agora RTC SDK, written for this project; not the vendor's code.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The media engine, run in-process with no network and no media. It records what the app asks
 * (channel joins and leaves, mute, video settings, renderers, the custom video source and the
 * frames it pushes) and reports through the IRtcEngineEventHandler given to create(): joinChannel
 * answers onJoinChannelSuccess. Events run on the main looper. Negative return codes are the
 * stand-in's own (ERR_*).
 *
 * <p>Test entries play the remote side: {@link #current()}, {@link #playRemoteUserJoined(int)},
 * {@link #playRemoteUserOffline(int, int)}, {@link #playError(int)},
 * {@link #playAudioQuality(int, int, short, short)}; the getters below read what was recorded.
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

    private int channelProfile;
    private int clientRole;
    private String logFile;
    private String channel;
    private int localUid;
    private final List<String> joinedChannels = new ArrayList<>();
    private int leaveCount;
    private boolean previewing = true;
    private VideoEncoderConfiguration encoderConfiguration;
    private boolean videoEnabled;
    private boolean dualStreamEnabled;
    private final Map<Integer, AgoraTextureView> remoteRenderers = new HashMap<>();
    private final Set<Integer> remoteUsers = new LinkedHashSet<>();
    private boolean externalVideoSource;
    private IVideoSource videoSource;
    private boolean videoSourceStarted;
    private boolean localAudioMuted;
    private final FrameCounter frameConsumer = new FrameCounter();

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

    public synchronized int setChannelProfile(int profile) {
        this.channelProfile = profile;
        return 0;
    }

    public synchronized int setClientRole(int role) {
        this.clientRole = role;
        return 0;
    }

    public synchronized int setLogFile(String filePath) {
        this.logFile = filePath;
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
            localUid = uid != 0 ? uid : NEXT_UID.getAndIncrement();
            joinedUid = localUid;
            joinedChannels.add(channelName);
            startVideoSourceIfReady();
        }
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
            leaveCount++;
            remoteUsers.clear();
            stopVideoSource();
        }
        return 0;
    }

    public synchronized int stopPreview() {
        previewing = false;
        return 0;
    }

    public synchronized int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        this.encoderConfiguration = config;
        return 0;
    }

    public synchronized int enableVideo() {
        videoEnabled = true;
        startVideoSourceIfReady();
        return 0;
    }

    public synchronized int enableDualStreamMode(boolean enabled) {
        this.dualStreamEnabled = enabled;
        return 0;
    }

    public synchronized int setRemoteVideoRenderer(int uid, AgoraTextureView render) {
        if (render == null) {
            remoteRenderers.remove(uid);
        } else {
            remoteRenderers.put(uid, render);
        }
        return 0;
    }

    public boolean isTextureEncodeSupported() {
        return true;
    }

    public synchronized void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
        this.externalVideoSource = enable;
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

    /**
     * Test entry: a remote user joins the current channel; onUserJoined and, with video enabled,
     * onFirstRemoteVideoDecoded follow on the main looper.
     */
    public void playRemoteUserJoined(final int uid) {
        final boolean withVideo;
        synchronized (this) {
            if (channel == null) {
                throw new IllegalStateException("not in a channel");
            }
            remoteUsers.add(uid);
            withVideo = videoEnabled;
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserJoined(uid, 0);
                if (withVideo) {
                    VideoEncoderConfiguration.VideoDimensions size = VideoEncoderConfiguration.VD_480x360;
                    handler.onFirstRemoteVideoDecoded(uid, size.width, size.height, 0);
                }
            }
        });
    }

    /** Test entry: a remote user leaves or drops (reason as the app reads it); onUserOffline follows. */
    public void playRemoteUserOffline(final int uid, final int reason) {
        synchronized (this) {
            remoteUsers.remove(uid);
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserOffline(uid, reason);
            }
        });
    }

    /** Test entry: the engine reports an error code. */
    public void playError(final int error) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onError(error);
            }
        });
    }

    /** Test entry: the engine reports the audio quality of a user. */
    public void playAudioQuality(final int uid, final int quality, final short delay, final short lost) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onAudioQuality(uid, quality, delay, lost);
            }
        });
    }

    public synchronized String getChannel() {
        return channel;
    }

    public synchronized int getLocalUid() {
        return localUid;
    }

    public synchronized List<String> getJoinedChannels() {
        return new ArrayList<>(joinedChannels);
    }

    public synchronized int getLeaveCount() {
        return leaveCount;
    }

    public synchronized Set<Integer> getRemoteUsers() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(remoteUsers));
    }

    public synchronized boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public synchronized boolean isVideoEnabled() {
        return videoEnabled;
    }

    public synchronized boolean isDualStreamEnabled() {
        return dualStreamEnabled;
    }

    public synchronized boolean isPreviewing() {
        return previewing;
    }

    public synchronized boolean isExternalVideoSourceEnabled() {
        return externalVideoSource;
    }

    public synchronized VideoEncoderConfiguration getVideoEncoderConfiguration() {
        return encoderConfiguration;
    }

    public synchronized AgoraTextureView getRemoteVideoRenderer(int uid) {
        return remoteRenderers.get(uid);
    }

    public synchronized IVideoSource getVideoSource() {
        return videoSource;
    }

    public synchronized boolean isVideoSourceStarted() {
        return videoSourceStarted;
    }

    /** Frames pushed by the custom video source so far. */
    public int getConsumedFrameCount() {
        return frameConsumer.count.get();
    }

    public synchronized int getChannelProfile() {
        return channelProfile;
    }

    public synchronized int getClientRole() {
        return clientRole;
    }

    public synchronized String getLogFile() {
        return logFile;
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

    /** Counts the frames a custom source hands to the engine. */
    private static class FrameCounter implements IVideoFrameConsumer {
        final AtomicInteger count = new AtomicInteger();

        @Override
        public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation,
                                         long timestamp) {
            if (data != null && width > 0 && height > 0) {
                count.incrementAndGet();
            }
        }
    }
}
