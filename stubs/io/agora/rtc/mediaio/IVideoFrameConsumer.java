// Stand-in for the Agora RTC SDK, written for this project; not the vendor's code.
package io.agora.rtc.mediaio;

/**
 * Takes captured frames from a custom video source into the engine.
 */
public interface IVideoFrameConsumer {

    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
