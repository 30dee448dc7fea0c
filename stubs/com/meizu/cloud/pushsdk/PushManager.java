// Stand-in for the Meizu (Flyme) push SDK, written for this project; not the vendor's code.
package com.meizu.cloud.pushsdk;

import android.content.Context;

/**
 * Meizu push client. The stand-in shows no push notifications, so clearing them has nothing to
 * do; it only counts the calls and keeps the last context for tests.
 */
public class PushManager {

    private static int clearNotificationCount;
    private static Context lastContext;

    private PushManager() {
    }

    public static synchronized void clearNotification(Context context) {
        clearNotificationCount++;
        lastContext = context;
    }

    public static synchronized int getClearNotificationCount() {
        return clearNotificationCount;
    }

    public static synchronized Context getLastContext() {
        return lastContext;
    }
}
