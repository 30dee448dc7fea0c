/*
 * Fills the activity's four view fields from the inflated layout and clears them again on unbind.
 * The constructor looks up each view by id as its declared type. findRequiredViewAsType fails
 * instead of leaving a field null when a view is missing or has another type.
 */
package com.ellarex.facetoface.ui.auto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class AutoReplyActivity_ViewBinding implements Unbinder {
  private AutoReplyActivity target;

  @UiThread
  public AutoReplyActivity_ViewBinding(AutoReplyActivity target, View source) {
    this.target = target;

    target.rl_add = Utils.findRequiredViewAsType(source, R.id.auto_reply_activity_rl_add, "field 'rl_add'", RelativeLayout.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.auto_reply_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.auto_reply_activity_tablyout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.auto_reply_activity_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoReplyActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_add = null;
    target.rl_back = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
