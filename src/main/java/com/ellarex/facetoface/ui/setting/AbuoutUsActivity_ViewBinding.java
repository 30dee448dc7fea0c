/*
 * Fills AbuoutUsActivity's two @BindView fields from a root view and clears them again on unbind.
 * Utils.findRequiredViewAsType fails if either id is missing or has another view type. unbind
 * nulls the stored target before clearing the fields, so a second call throws
 * IllegalStateException.
 */
package com.ellarex.facetoface.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class AbuoutUsActivity_ViewBinding implements Unbinder {
    private AbuoutUsActivity target;

    @UiThread
    public AbuoutUsActivity_ViewBinding(AbuoutUsActivity target, View source) {
        this.target = target;

        target.tv_version = Utils.findRequiredViewAsType(source, R.id.about_activity_tv_version, "field 'tv_version'", TextView.class);
        target.rl_back = Utils.findRequiredViewAsType(source, R.id.about_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbuoutUsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_version = null;
        target.rl_back = null;
    }
}
