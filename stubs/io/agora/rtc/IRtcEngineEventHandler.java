// Stand-in for the Agora RTC SDK, written for this project; not the vendor's code.
package io.agora.rtc;

/**
 * Engine events. Every method is a no-op that the app overrides as needed. The stand-in engine
 * calls them on the main looper.
 */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }

    public void onError(int err) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
