// Stand-in for the Meizu (Flyme) push SDK, written for this project; not the vendor's code.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

/**
 * Device checks of the Meizu push SDK.
 */
public class MzSystemUtils {

    private MzSystemUtils() {
    }

    /** True on a Meizu device (brand or manufacturer "Meizu", any case). */
    public static boolean isBrandMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.BRAND) || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
