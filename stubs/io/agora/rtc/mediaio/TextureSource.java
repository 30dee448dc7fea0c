// Stand-in for the Agora RTC SDK, written for this project; not the vendor's code.
package io.agora.rtc.mediaio;

import io.agora.rtc.gl.EglBase;

import java.lang.ref.WeakReference;

/**
 * Base of a video source that renders into a texture of its own EGL context. The stand-in makes
 * no EGL context: getEglContext gives a plain handle. The IVideoSource calls map to the capturer
 * hooks: onInitialize keeps the consumer in mConsumer and calls onCapturerOpened, onStart calls
 * onCapturerStarted, onStop onCapturerStopped, onDispose onCapturerClosed.
 */
public abstract class TextureSource implements IVideoSource {

    protected WeakReference<IVideoFrameConsumer> mConsumer;
    protected int mPixelFormat = MediaIO.PixelFormat.I420.intValue();

    private final EglBase.Context eglContext;
    private final int width;
    private final int height;

    public TextureSource(EglBase.Context sharedContext, int width, int height) {
        this.width = width;
        this.height = height;
        // sharedContext is ignored here; the SDK's TextureSource makes its own EGL context shared
        // with it.
        this.eglContext = new EglBase.Context() {
            @Override
            public String toString() {
                return "stand-in EGL context " + TextureSource.this.width + "x" + TextureSource.this.height;
            }
        };
    }

    public EglBase.Context getEglContext() {
        return eglContext;
    }

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        mConsumer = new WeakReference<>(consumer);
        return onCapturerOpened();
    }

    @Override
    public boolean onStart() {
        return onCapturerStarted();
    }

    @Override
    public void onStop() {
        onCapturerStopped();
    }

    @Override
    public void onDispose() {
        onCapturerClosed();
        mConsumer = null;
    }

    @Override
    public int getBufferType() {
        return MediaIO.BufferType.TEXTURE.intValue();
    }

    protected abstract boolean onCapturerOpened();

    protected abstract boolean onCapturerStarted();

    protected abstract void onCapturerStopped();

    protected abstract void onCapturerClosed();
}
