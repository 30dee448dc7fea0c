/*
 * Shows toasts through one static Toast that every call reuses.
 */
package com.ellarex.library.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {
    private static Toast toast;

    public static void showToast(Context context, String value) {
        showToastWithDuration(context, value, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String value, int duration) {
        if (!TextUtils.isEmpty(value)) {
            // Created once from the first context passed. Later calls only replace the text, so
            // the duration applies only on the call that creates the Toast.
            if (toast == null) {
                toast = Toast.makeText(context, value, duration);
            } else {
                toast.setText(value);
            }
            toast.show();
        }
    }
}
