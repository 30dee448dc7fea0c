// Stand-in for the Meizu (Flyme) push SDK, written for this project; not the vendor's code.
package com.meizu.cloud.pushsdk;

import android.content.Context;

/**
 * Meizu push client. The stand-in shows no push notifications, so clearing them has nothing to
 * do.
 */
public class PushManager {

    private PushManager() {
    }

    public static void clearNotification(Context context) {
    }
}
