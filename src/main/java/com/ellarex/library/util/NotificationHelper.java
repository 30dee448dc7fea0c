/*
 * Builds and posts a status-bar notification through one NotificationCompat.Builder held by the
 * helper. Callers chain the with methods to set fields on the builder, then call show. The builder
 * is kept between calls, so values set earlier carry into later notifications unless they are
 * overwritten. The instance from getInstance holds the application context rather than the
 * caller's.
 */
package com.ellarex.library.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

public class NotificationHelper {
    private static NotificationHelper instance;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
    }

    public static NotificationHelper getInstance(Context context) {
        // Double-checked creation: the first context passed decides the instance, and contexts
        // passed later are ignored.
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 全部默认
     */
    public NotificationHelper withDefaults() {
        builder.setDefaults(Notification.DEFAULT_ALL);
        return this;
    }

    public NotificationHelper withSmallIcon(int smallIcon) {
        // An icon id of 0 counts as unset and leaves any earlier icon in place.
        if (smallIcon != 0) {
            builder.setSmallIcon(smallIcon);
        }

        return this;
    }

    /**
     * flag is the PendingIntent request code and type its flags; isActivity chooses between an
     * Activity and a broadcast PendingIntent.
     */
    public NotificationHelper withContentIntent(int flag, Intent intent, int type, boolean isActivity) {
        PendingIntent pendingIntent = null;
        if (isActivity) {
            pendingIntent = PendingIntent.getActivity(context, flag, intent, type);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, flag, intent, type);
        }
        builder.setContentIntent(pendingIntent);
        return this;
    }

    public NotificationHelper withWhen(long time) {
        // A time of 0 means the current time.
        if (time != 0) {
            builder.setWhen(time);
        } else {
            builder.setWhen(System.currentTimeMillis());
        }

        return this;
    }

    public NotificationHelper withTitle(String title) {
        // A null or empty title leaves the builder's earlier title in place, and the same holds
        // for the text and ticker setters.
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }

        return this;
    }

    public NotificationHelper withContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            builder.setContentText(text);
        }
        return this;
    }

    public void cancelAll() {
        notificationManager.cancelAll();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void show(int notifyId) {
        // 固定使用通知ID 1
        cancel(1);
        Notification notification = null;
        notification = builder.build();
        // Assigning replaces any flags that build() set, leaving only auto-cancel, so tapping the
        // notification dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(1, notification);
    }

    public NotificationHelper withTicker(String text) {
        if (!TextUtils.isEmpty(text))
            builder.setTicker(text);
        return this;
    }

    public void cancel(int notifyId) {
        notificationManager.cancel(notifyId);
    }
}
