/*
 * Binds the nine views of MassVideoOrVoiceActivity by id when constructed and sets them back to
 * null on unbind. Every lookup is required and typed, so a layout lacking one of these ids, or
 * holding a different view class under one, fails as soon as the binding is made; the quoted field
 * name only labels that error. The avatar id is bound to a WaterRadarView, not an ImageView, and
 * the activity drives it through startAnimation and setmImageUrl.
 */
package com.ellarex.facetoface.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.customload.WaterRadarView;

public class MassVideoOrVoiceActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private MassVideoOrVoiceActivity activity;

  @UiThread
  public MassVideoOrVoiceActivity_ViewBinding(MassVideoOrVoiceActivity target,
      View source) {
    this.activity = target;
    target.iv_shrink = Utils.findRequiredViewAsType(source, R.id.mass_activity_iv_shrink, "field \'iv_shrink\'", ImageView.class);
    // Typed as WaterRadarView, so the view under this id in the layout must be that class.
    target.view = Utils.findRequiredViewAsType(source, R.id.mass_activity_iv_avatar, "field \'view\'", WaterRadarView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.mass_activity_tv_time, "field \'tv_time\'", TextView.class);
    target.iv_miss = Utils.findRequiredViewAsType(source, R.id.mass_activity_iv_miss, "field \'iv_miss\'", ImageView.class);
    target.tv_person_num = Utils.findRequiredViewAsType(source, R.id.mass_activity_tv_person_num, "field \'tv_person_num\'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.mass_activity_tv_price, "field \'tv_price\'", TextView.class);
    target.tv_cancle = Utils.findRequiredViewAsType(source, R.id.mass_activity_tv_cancle, "field \'tv_cancle\'", TextView.class);
    target.tv_video_or_voice = Utils.findRequiredViewAsType(source, R.id.mass_activity_tv_video_or_voice, "field \'tv_video_or_voice\'", TextView.class);
    target.tv_video_or_voice2 = Utils.findRequiredViewAsType(source, R.id.mass_activity_tv_video_or_voice2, "field \'tv_video_or_voice2\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MassVideoOrVoiceActivity target = this.activity;
    // A second unbind throws IllegalStateException rather than clearing the fields again.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // The target reference is dropped before its fields are nulled, so the binding keeps no
      // reference to the activity afterwards.
      this.activity = null;
      target.iv_shrink = null;
      target.view = null;
      target.tv_time = null;
      target.iv_miss = null;
      target.tv_person_num = null;
      target.tv_price = null;
      target.tv_cancle = null;
      target.tv_video_or_voice = null;
      target.tv_video_or_voice2 = null;
    }
  }
}
