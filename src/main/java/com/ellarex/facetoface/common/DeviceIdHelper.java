package com.ellarex.facetoface.common;

import android.provider.Settings;
import android.text.TextUtils;

import com.ellarex.facetoface.base.BaseApplication;

/**
 * The device's id, and the times that incoming call invitations are compared by.
 */
public final class DeviceIdHelper {

    public static String getDeviceId() {
        String id = Settings.Secure.getString(BaseApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Devices without an ANDROID_ID all share "unknown", so the id is then not unique.
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    /** Now, in milliseconds, as text. */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** A message's send time (milliseconds as text) as milliseconds; "0" when it has none. */
    public static String parseTime(String sendTime) {
        // Null and empty both give "0".
        if (TextUtils.isEmpty(sendTime)) {
            return "0";
        }
        try {
            // Trimmed and parsed, so " 007" becomes "7"; text that is not a whole number, such as
            // "12.5", gives "0".
            return String.valueOf(Long.parseLong(sendTime.trim()));
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
