/*
 * Binds HomepageFragment's view fields to views found by id under the given root, and clears them
 * again on unbind, following the ButterKnife Unbinder contract. Each lookup uses
 * findRequiredViewAsType, which throws when the id is missing or the view has another type and
 * names the field in the message. The binding holds its target only until unbind.
 */
package com.ellarex.facetoface.ui.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class HomepageFragment_ViewBinding implements Unbinder {
  private HomepageFragment target;

  @UiThread
  public HomepageFragment_ViewBinding(HomepageFragment target, View source) {
    this.target = target;

    // The fragment's fields are package-private, so this class in the same package can assign them
    // directly.
    target.linear_container = Utils.findRequiredViewAsType(source, R.id.homepage_framelayout_container, "field 'linear_container'", FrameLayout.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.homepage_rl_search, "field 'rl_search'", RelativeLayout.class);
    target.iv_remen = Utils.findRequiredViewAsType(source, R.id.homepage_iv_remen, "field 'iv_remen'", ImageView.class);
    target.iv_tuijian = Utils.findRequiredViewAsType(source, R.id.homepage_iv_tuijian, "field 'iv_tuijian'", ImageView.class);
    target.tv_remmen = Utils.findRequiredViewAsType(source, R.id.homepage_tv_remen, "field 'tv_remmen'", TextView.class);
    target.tv_tuijian = Utils.findRequiredViewAsType(source, R.id.homepage_tv_tuijian, "field 'tv_tuijian'", TextView.class);
    target.rl_toobar_selected = Utils.findRequiredViewAsType(source, R.id.homepage_rl_toolbar_selected, "field 'rl_toobar_selected'", RelativeLayout.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.homepage_tv_search, "field 'tv_search'", TextView.class);
    target.rl_chanking = Utils.findRequiredViewAsType(source, R.id.homepage_rl_chanking, "field 'rl_chanking'", RelativeLayout.class);
    target.rl_guide = Utils.findRequiredViewAsType(source, R.id.homepage_rl_guide, "field 'rl_guide'", RelativeLayout.class);
    target.ll_guide_right = Utils.findRequiredViewAsType(source, R.id.homepage_ll_guide_right, "field 'll_guide_right'", LinearLayout.class);
    target.ll_gudie_left = Utils.findRequiredViewAsType(source, R.id.homepage_ll_guide_left, "field 'll_gudie_left'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled first, so a second unbind finds null
    // and throws instead of clearing the fields twice.
    HomepageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the view references, so the fragment must not use these fields
    // after unbind.
    target.linear_container = null;
    target.rl_search = null;
    target.iv_remen = null;
    target.iv_tuijian = null;
    target.tv_remmen = null;
    target.tv_tuijian = null;
    target.rl_toobar_selected = null;
    target.tv_search = null;
    target.rl_chanking = null;
    target.rl_guide = null;
    target.ll_guide_right = null;
    target.ll_gudie_left = null;
  }
}
