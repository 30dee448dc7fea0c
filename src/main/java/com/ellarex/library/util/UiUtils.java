/*
 * Small UI helpers: frame animations from drawable lists, clipboard text, list emptiness, screen
 * size in pixels and dp-to-pixel conversion.
 */
package com.ellarex.library.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.List;

/**
 * UI帮助
 */
public class UiUtils {
    /**
     * 帧动画
     */
    public static AnimationDrawable createAnimationDrawable(List<Drawable> list, boolean loop, int duration) {
        AnimationDrawable animDrawable = new AnimationDrawable();
        // loop true makes the animation repeat; false plays it once.
        animDrawable.setOneShot(!loop);
        // A null or empty list yields an animation with no frames, and every frame gets the same
        // duration in milliseconds.
        if (!isListEmpty(list)) {
            for (int i = 0; i < list.size(); ++i) {
                animDrawable.addFrame(list.get(i), duration);
            }
        }

        return animDrawable;
    }

    /**
     * 获取剪切板文本内容
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // Without a primary clip the result is an empty string; otherwise only the first item is
        // read, coerced to text even when it holds a URI or an intent.
        if (!clipboardManager.hasPrimaryClip()) {
            return "";
        }

        ClipData clipData = clipboardManager.getPrimaryClip();
        ClipData.Item item = clipData.getItemAt(0);
        return item.coerceToText(context).toString();
    }

    /**
     * 列表是否为空或长度为0
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        // Measured in pixels from the current display metrics, which follow the current
        // orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp转px, rounded to the nearest pixel
     */
    public static int dp2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // At density 2.0, 10.25dp gives 20.5px, which rounds to 21.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
}
