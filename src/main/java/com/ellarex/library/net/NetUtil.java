/*
 * Both public queries read the active NetworkInfo through getActiveNetworkInfo, which gives null
 * for a null context or a missing connectivity service, and both treat null as no network.
 */
package com.ellarex.library.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity queries.
 */
public class NetUtil {

    /**
     * Kind of the active connection.
     */
    public enum NetType {
        WIFI,
        MOBILE,
        /**
         * Connected some other way (ethernet, bluetooth, VPN...).
         */
        OTHER,
        NONE
    }

    private NetUtil() {
    }

    /**
     * True when there is an active, connected network. A null context counts as no network.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static NetType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is still connecting counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Mapped from the deprecated NetworkInfo type constants, hence the suppressed warnings.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetType.MOBILE;
            default:
                return NetType.OTHER;
        }
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // Looked up on the application context, so any kind of context works.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
