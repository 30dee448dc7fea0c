/*
 * Reads the beauty strength saved in the app's private beauty_config preferences, using 0.5 when
 * nothing is stored.
 */
package com.ellarex.facetoface.beauty.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored beauty (skin smoothing) strength, from 0 (off) to 1 (strongest).
 */
public class BeautyConfig {

    private static final String PREFS_NAME = "beauty_config";
    private static final String KEY_BEAUTY_LEVEL = "beauty_level";
    public static final float DEFAULT_BEAUTY_LEVEL = 0.5f;

    public static float getBeautyLevel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        float level = prefs.getFloat(KEY_BEAUTY_LEVEL, DEFAULT_BEAUTY_LEVEL);
        // Out-of-range stored values are clamped, so a saved 1.4 reads as 1 and -0.2 as 0.
        return Math.max(0f, Math.min(1f, level));
    }
}
