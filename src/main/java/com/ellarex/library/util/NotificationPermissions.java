/*
 * Checks whether this app may post notifications and, if it may not, can prompt the user to open
 * its system settings page. checkNotificationPermission reports through PermissionCallback: true
 * when enabled, false when disabled and no dialog is wanted, and otherwise an answer that follows
 * the dialog button pressed. The enabled check reads the AppOpsManager notification op through
 * reflection on KITKAT and later, and reports false below that.
 */
package com.ellarex.library.util;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissions {
    public static void checkNotificationPermission(final Context context, final PermissionCallback callback,
                                                   boolean showSettings) {
        boolean isEnabled = isNotificationEnabled(context);
        if (isEnabled) {
            // A null callback is allowed on every path; nothing is reported to it.
            if (callback != null)
                callback.onResult(true);
            return;
        }

        if (!showSettings) {
            if (callback != null)
                callback.onResult(false);
            return;
        }

        // An AlertDialog needs an Activity context. The callback fires only from the two buttons,
        // since no cancel listener is set.
        new AlertDialog.Builder(context)
                .setTitle("温馨提示：")
                .setMessage("请打开通知状态权限，否则您将收不到用户消息")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null)
                            callback.onResult(false);
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reports true right after launching settings, without checking the permission
                // again.
                openAppSettings(context);
                if (callback != null)
                    callback.onResult(true);
                dialog.dismiss();
            }
        })
                .create()
                .show();
    }

    public static boolean isNotificationEnabled(final Context context) {
        boolean isOpened = false;
        // Below KITKAT no check is made and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isOpened = areNotificationsEnabled(context);
        }
        return isOpened;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets this start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From GINGERBREAD on, this opens the app's details page through a package URI built from
        // the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }

        context.startActivity(intent);
    }

    public interface PermissionCallback {
        public void onResult(boolean flag);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean areNotificationsEnabled(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        // Stays true if any reflective step throws, so a failed lookup counts as enabled.
        boolean isOpened = true;
        try {
            Class<?> appOpsClazz = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClazz.getMethod("checkOpNoThrow",
                    new Class[]{
                            int.class,
                            int.class,
                            String.class}
            );
            // OP_POST_NOTIFICATION is read as a static field, so the object passed to get is
            // ignored.
            Field opPostNotificationValue = appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION");
            int value = Integer.class.cast(opPostNotificationValue.get(Integer.class));
            // checkOpNoThrow returns 0 (AppOpsManager.MODE_ALLOWED) when the op is allowed, and
            // any other mode counts as disabled.
            isOpened = Integer.class.cast(checkOpNoThrowMethod.invoke(appOps, value, uid, pkg)) == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOpened;
    }
}
