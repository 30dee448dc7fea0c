/*
 * Thin pass-through to android.util.Log for verbose and info messages with the caller's tag.
 */
package com.ellarex.library.util;

import android.util.Log;

/**
 * Log帮助
 */
public class LogUtils {

    /**
     * verbose日志
     */
    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * info日志
     */
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

}
