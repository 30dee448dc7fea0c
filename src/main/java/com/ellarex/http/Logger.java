package com.ellarex.http;

import android.util.Log;

/**
 * Log output of the http package.
 */
public class Logger
{
    private static final String TAG = "HttpManager";

    public static void error(String msg)
    {
        // Every message goes out at error level under the tag HttpManager.
        Log.e(TAG, msg);
    }
}
