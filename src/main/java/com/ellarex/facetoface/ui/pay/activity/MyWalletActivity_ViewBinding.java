/*
 * Fills MyWalletActivity's seven bound view fields from the inflated layout when constructed, and
 * clears them in unbind.
 */
package com.ellarex.facetoface.ui.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view is not of the expected
    // class, so binding fails as a whole rather than leaving a field null.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mywallet_activity_vp, "field 'mViewPager'", ViewPager.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.mywallet_activity_ll_root, "field 'mRoot'", LinearLayout.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.mywallet_activity_tab, "field 'mTab'", TabLayout.class);
    target.tv_explain = Utils.findRequiredViewAsType(source, R.id.mywallet_activity_tv_explain, "field 'tv_explain'", TextView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.mywallet_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    target.btn_tixian = Utils.findRequiredViewAsType(source, R.id.mywallet_activity_btn_tixian, "field 'btn_tixian'", Button.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.mywallet_activity_tv_money, "field 'tv_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    // Only one unbind is allowed; target is nulled before the fields, so a repeat call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the binding from holding view references after unbind.
    target.mViewPager = null;
    target.mRoot = null;
    target.mTab = null;
    target.tv_explain = null;
    target.rl_back = null;
    target.btn_tixian = null;
    target.tv_money = null;
  }
}
