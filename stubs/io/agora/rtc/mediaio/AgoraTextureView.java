// Stand-in for the Agora RTC SDK, written for this project; not the vendor's code.
package io.agora.rtc.mediaio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import io.agora.rtc.gl.EglBase;

/**
 * A view that shows a remote user's video. In the stand-in it is a plain View that only keeps
 * its settings; nothing is drawn.
 */
public class AgoraTextureView extends View {

    private EglBase.Context eglContext;
    private MediaIO.BufferType bufferType;

    public AgoraTextureView(Context context) {
        super(context);
    }

    public AgoraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext) {
        this.eglContext = sharedContext;
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        this.bufferType = bufferType;
    }

    /**
     * The pixel format is ignored here; the SDK view renders frames in it.
     */
    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
    }

    public EglBase.Context getEglContext() {
        return eglContext;
    }

    public MediaIO.BufferType getBufferType() {
        return bufferType;
    }
}
