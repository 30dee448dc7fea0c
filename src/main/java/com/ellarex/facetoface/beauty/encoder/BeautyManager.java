package com.ellarex.facetoface.beauty.encoder;

/**
 * Holds the beauty strength the recorder's filter reads on every frame, for the preview and the
 * recorded video alike. release() puts it back to off when the recording screen closes.
 */
public class BeautyManager {

    private static volatile BeautyManager instance;

    /**
     * Starts at 0, so the filter draws no smoothing until a level is set.
     */
    private volatile float beautyLevel = 0f;

    private BeautyManager() {
    }

    public static BeautyManager getInstance() {
        if (instance == null) {
            synchronized (BeautyManager.class) {
                if (instance == null) {
                    instance = new BeautyManager();
                }
            }
        }
        return instance;
    }

    /**
     * From 0 (off) to 1 (strongest); values outside are clamped.
     */
    public void setBeautyLevel(float level) {
        beautyLevel = Math.max(0f, Math.min(1f, level));
    }

    public float getBeautyLevel() {
        return beautyLevel;
    }

    /**
     * The next getInstance() builds a fresh instance at 0. A caller still holding the old one
     * writes to an object getInstance() no longer returns.
     */
    public void release() {
        // Reset first so the old instance also reads as off.
        beautyLevel = 0f;
        synchronized (BeautyManager.class) {
            instance = null;
        }
    }
}
