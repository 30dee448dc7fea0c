// Stand-in for the Agora RTC SDK, written for this project; not the vendor's code.
package io.agora.rtc.mediaio;

/**
 * A custom video source. The engine calls onInitialize when the source is set, onStart when video
 * starts in a channel, onStop when it stops and onDispose when the source is replaced.
 */
public interface IVideoSource {

    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
