/*
 * Connects a RechargeActivity's view fields to the views found under a source view, and later
 * clears them. The constructor looks up six views by id and casts each one to the field's type.
 * unbind nulls the same six fields and drops its own reference to the activity. Binding must
 * therefore come first, and unbind works only once.
 */
package com.ellarex.facetoface.ui.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // Every lookup is required: Butter Knife's findRequiredViewAsType throws if source has no view
    // with that id, and the quoted field name goes into the error message.
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.recharge_root, "field 'mLlRoot'", LinearLayout.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.recharge_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.recharge_activity_viewpager, "field 'mViewPager'", ViewPager.class);
    target.tvUnreadInfo = Utils.findRequiredViewAsType(source, R.id.tv_unread_info, "field 'tvUnreadInfo'", TextView.class);
    target.ivUnreadExit = Utils.findRequiredViewAsType(source, R.id.iv_unread_exit, "field 'ivUnreadExit'", ImageView.class);
    target.llUnreadInfo = Utils.findRequiredViewAsType(source, R.id.ll_unread_info, "field 'llUnreadInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // Because target is nulled below, a second unbind reaches this check and throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRoot = null;
    target.rl_back = null;
    target.mViewPager = null;
    target.tvUnreadInfo = null;
    target.ivUnreadExit = null;
    target.llUnreadInfo = null;
  }
}
