// Stand-in for the FaceUnity beauty SDK (Nama renderer and its demo UI), written for this project; not the vendor's code.
package com.faceunity;

import android.content.Context;

/**
 * The beauty renderer, under the obfuscated names the app calls. It runs on the GL thread:
 * a() when the surface is created, a(w, h) when the preview size changes, the 7-argument a(...)
 * for each camera frame and b() when the surface is destroyed. The stand-in applies no filter:
 * it copies each input frame into the output buffer unchanged and returns the input texture id.
 * It finds no faces, so the tracking listener (a_2.e) hears status 0 once per surface, and the
 * debug listener (a_2.c) gets the frame rate and the average time per frame (ms) every
 * DEBUG_INTERVAL frames.
 */
public class a_2 implements OnFUControlListener {

    public static final int DEBUG_INTERVAL = 30;

    /** Debug listener: frames per second and average milliseconds per frame. */
    public interface c {
        void a(double fps, double renderTime);
    }

    /** Tracking listener: number of faces tracked. */
    public interface e {
        void a(int status);
    }

    /**
     * Builder. The meaning of the int and boolean options is not visible from the app (it passes
     * a(4), a(false), b(false), b(1)); the stand-in only keeps them.
     */
    public static class a {
        private final Context context;
        private int intOptionA;
        private boolean boolOptionA;
        private boolean boolOptionB;
        private int intOptionB;
        private c debugListener;
        private e trackingListener;

        public a(Context context) {
            this.context = context;
        }

        public a a(int value) {
            this.intOptionA = value;
            return this;
        }

        public a a(boolean value) {
            this.boolOptionA = value;
            return this;
        }

        public a b(boolean value) {
            this.boolOptionB = value;
            return this;
        }

        public a b(int value) {
            this.intOptionB = value;
            return this;
        }

        public a a(c listener) {
            this.debugListener = listener;
            return this;
        }

        public a a(e listener) {
            this.trackingListener = listener;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }

    private final Context context;
    private final int intOptionA;
    private final boolean boolOptionA;
    private final boolean boolOptionB;
    private final int intOptionB;
    private final c debugListener;
    private final e trackingListener;

    private volatile long frameCount;
    private boolean trackingReported;
    private long intervalStartNanos;
    private long intervalRenderNanos;

    private a_2(a builder) {
        this.context = builder.context;
        this.intOptionA = builder.intOptionA;
        this.boolOptionA = builder.boolOptionA;
        this.boolOptionB = builder.boolOptionB;
        this.intOptionB = builder.intOptionB;
        this.debugListener = builder.debugListener;
        this.trackingListener = builder.trackingListener;
    }

    /** GL surface created. */
    public void a() {
        trackingReported = false;
        intervalStartNanos = 0;
        intervalRenderNanos = 0;
    }

    /** Preview size changed. */
    public void a(int width, int height) {
    }

    /** Renders one frame: copies img into out and gives back texId. */
    public int a(byte[] img, int texId, int width, int height, byte[] out, int outWidth, int outHeight) {
        long start = System.nanoTime();
        if (img != null && out != null) {
            System.arraycopy(img, 0, out, 0, Math.min(img.length, out.length));
        }
        frameCount++;
        if (!trackingReported && trackingListener != null) {
            trackingReported = true;
            trackingListener.a(0);
        }
        long end = System.nanoTime();
        if (intervalStartNanos == 0) {
            intervalStartNanos = start;
        }
        intervalRenderNanos += end - start;
        if (frameCount % DEBUG_INTERVAL == 0) {
            double seconds = (end - intervalStartNanos) / 1e9;
            double fps = seconds > 0 ? DEBUG_INTERVAL / seconds : 0;
            double renderMs = intervalRenderNanos / 1e6 / DEBUG_INTERVAL;
            intervalStartNanos = end;
            intervalRenderNanos = 0;
            if (debugListener != null) {
                debugListener.a(fps, renderMs);
            }
        }
        return texId;
    }

    /** GL surface destroyed. */
    public void b() {
    }
}
