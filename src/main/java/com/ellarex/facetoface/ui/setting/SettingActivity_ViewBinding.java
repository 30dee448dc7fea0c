/*
 * Connects a SettingActivity to the views of its layout. The constructor finds twelve views under
 * a root view by id and stores each one in a field of the activity, and unbind later clears those
 * same fields. The constructor must run before the activity reads any of these fields, and unbind
 * works once per binding, since a second call throws.
 */
package com.ellarex.facetoface.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled; unbind sets this to null, and that is how a repeated
     * unbind is detected.
     */
    private SettingActivity target;

    /**
     * Must run on the UI thread; source is the view tree to search, normally the activity's
     * content.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Each lookup requires the id to exist under source and the view to have the given class,
        // otherwise it throws; the quoted text names the field in that error.
        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.setting_root, "field 'mLlRoot'", LinearLayout.class);
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.setting_switch, "field 'mSwitch'", Switch.class);
        target.mRlClearCache = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache, "field 'mRlClearCache'", RelativeLayout.class);
        target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.setting_cache_size, "field 'mTvCacheSize'", TextView.class);
        target.mBtnLogout = Utils.findRequiredViewAsType(source, R.id.setting_logout, "field 'mBtnLogout'", TextView.class);
        target.rl_back = Utils.findRequiredViewAsType(source, R.id.setting_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
        target.rl_about_us = Utils.findRequiredViewAsType(source, R.id.setting_about_us, "field 'rl_about_us'", RelativeLayout.class);
        target.rl_advice = Utils.findRequiredViewAsType(source, R.id.setting_rl_advice, "field 'rl_advice'", RelativeLayout.class);
        target.rl_change_password = Utils.findRequiredViewAsType(source, R.id.setting_rl_change_password, "field 'rl_change_password'", RelativeLayout.class);
        target.tvUnreadInfo = Utils.findRequiredViewAsType(source, R.id.tv_unread_info, "field 'tvUnreadInfo'", TextView.class);
        target.ivUnreadExit = Utils.findRequiredViewAsType(source, R.id.iv_unread_exit, "field 'ivUnreadExit'", ImageView.class);
        target.llUnreadInfo = Utils.findRequiredViewAsType(source, R.id.ll_unread_info, "field 'llUnreadInfo'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied first so it can be cleared before the views are released.
        SettingActivity target = this.target;
        // A binding that was already cleared has no target left, so a second unbind fails here
        // instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references means the old views can no longer be reached through the
        // activity.
        target.mLlRoot = null;
        target.mSwitch = null;
        target.mRlClearCache = null;
        target.mTvCacheSize = null;
        target.mBtnLogout = null;
        target.rl_back = null;
        target.rl_about_us = null;
        target.rl_advice = null;
        target.rl_change_password = null;
        target.tvUnreadInfo = null;
        target.ivUnreadExit = null;
        target.llUnreadInfo = null;
    }
}
