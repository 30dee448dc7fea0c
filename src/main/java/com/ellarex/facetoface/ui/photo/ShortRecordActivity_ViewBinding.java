/*
 * Sets ShortRecordActivity's six view fields to views found by id under the given root view, and
 * clears them again on unbind.
 */
package com.ellarex.facetoface.ui.photo;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class ShortRecordActivity_ViewBinding implements Unbinder {
    private ShortRecordActivity target;
    /**
     * Each lookup is required: findRequiredViewAsType throws if the id is absent from source or
     * the view has another class, naming the field in the message.
     */
    @UiThread
    public ShortRecordActivity_ViewBinding(ShortRecordActivity target, View source) {
        this.target = target;
        target.surfaceview = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'surfaceview'", GLSurfaceView.class);
        target.iv_finish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
        target.iv_swicth_camera = Utils.findRequiredViewAsType(source, R.id.iv_swicth_camera, "field 'iv_swicth_camera'", ImageView.class);
        target.tv_record_time = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tv_record_time'", TextView.class);
        target.iv_record_complete = Utils.findRequiredViewAsType(source, R.id.iv_record_complete, "field 'iv_record_complete'", ImageView.class);
        target.iv_record_start = Utils.findRequiredViewAsType(source, R.id.iv_record_start, "field 'iv_record_start'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortRecordActivity target = this.target;
        // The target reference serves as the once-only guard; it is cleared first, so a second
        // unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields stops the activity from keeping references to these views after
        // unbinding.
        target.surfaceview = null;
        target.iv_finish = null;
        target.iv_swicth_camera = null;
        target.tv_record_time = null;
        target.iv_record_complete = null;
        target.iv_record_start = null;
    }
}
