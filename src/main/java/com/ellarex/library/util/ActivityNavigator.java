/*
 * Singleton helper that builds explicit intents for a target Activity class and starts them from
 * any Context with FLAG_ACTIVITY_NEW_TASK. It can attach one Parcelable under a shared key and
 * finish the caller afterwards when the caller is an Activity. getParcelableExtra2 reads that same
 * key back in the started Activity.
 */
package com.ellarex.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/**
 * Activity跳转帮助类
 * <p>
 */
public class ActivityNavigator {

    /**
     * 创建单例
     */
    private static volatile ActivityNavigator instance = null;

    /**
     * 私有构造函数
     */
    private ActivityNavigator() {

    }

    /**
     * 单例模式
     */
    public static ActivityNavigator getInstance() {
        if (instance == null) {
            synchronized (ActivityNavigator.class) {
                instance = new ActivityNavigator();
            }
        }
        return instance;
    }

    /**
     * 把额外信息放到intent中
     */
    private void putParcelableExtra(Intent intent, Parcelable parcelable) {
        if (parcelable != null) {
            // The key must match the one read in getParcelableExtra2. A null parcelable adds no
            // extra.
            intent.putExtra("intent_key_common_parcelable", parcelable);
        }
    }

    /**
     * 从intent中获取额外信息
     */
    public <T> T getParcelableExtra2(Activity activity) {
        // Returns null when the starting intent carried no extra under this key.
        return activity.getIntent().getParcelableExtra("intent_key_common_parcelable");
    }

    /**
     * 是否是Activity的Context
     */
    private boolean isActivity(Context context) {
        return context instanceof Activity;
    }

    /**
     * 启动Activity
     */
    public void startActivity(Context context, Class<? extends Activity> target) {
        Intent intent = new Intent(context, target);
        // NEW_TASK lets a non-Activity context, such as the application context, start an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动Activity带Parcelable
     */
    public void startActivityWithParcelable(Context context, Class<? extends Activity> target, Parcelable parcelable) {
        Intent intent = new Intent(context, target);
        // This variant also keeps the started Activity out of the recent-tasks list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        putParcelableExtra(intent, parcelable);
        context.startActivity(intent);
    }

    /**
     * 启动Activity并关闭自己
     */
    public void startActivityAndFinish(Context context, Class<? extends Activity> target) {
        Intent intent = new Intent(context, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Finishing happens only after startActivity has been called, and only when the context
        // really is an Activity; other contexts just start the target.
        if (isActivity(context)) {
            ((Activity) context).finish();
        }
    }

    /**
     * 启动Activity带Parcelable并关闭自己
     */
    public void startActivityWithParcelableAndFinish(Context context, Class<? extends Activity> target, Parcelable parcelable) {
        Intent intent = new Intent(context, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        putParcelableExtra(intent, parcelable);
        context.startActivity(intent);
        if (isActivity(context)) {
            ((Activity) context).finish();
        }
    }

}
