/*
 * Binds the eight views RecordActivity's fields refer to. Each view is looked up by id in the
 * source view and cast to the field's type, and unbind clears all of them. The binding holds the
 * activity as its target only until unbind; after that those fields are null in the activity, so
 * code that still uses them would fail.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view is not of the named type.
    // The quoted text names the field in that error.
    target.cameraShowView = Utils.findRequiredViewAsType(source, R.id.activity_record_camera_show_view, "field 'cameraShowView'", SurfaceView.class);
    target.videoFlashLight = Utils.findRequiredViewAsType(source, R.id.activity_record_video_flash_light, "field 'videoFlashLight'", ImageView.class);
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.activity_record_video_time, "field 'videoTime'", Chronometer.class);
    target.swicthCamera = Utils.findRequiredViewAsType(source, R.id.activity_record_swicth_camera, "field 'swicthCamera'", ImageView.class);
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.activity_record_iv_start, "field 'recordButton'", ImageView.class);
    target.iv_finish = Utils.findRequiredViewAsType(source, R.id.activity_record_iv_finish, "field 'iv_finish'", ImageView.class);
    target.tv_second_button = Utils.findRequiredViewAsType(source, R.id.activity_record_tv_second_button, "field 'tv_second_button'", TextView.class);
    target.tv_random = Utils.findRequiredViewAsType(source, R.id.activity_record_tv_random, "field 'tv_random'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    // The target is cleared before the fields, so a repeated call throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraShowView = null;
    target.videoFlashLight = null;
    target.videoTime = null;
    target.swicthCamera = null;
    target.recordButton = null;
    target.iv_finish = null;
    target.tv_second_button = null;
    target.tv_random = null;
  }
}
