/*
 * Fills MyDiamondActivity's four bound view fields from the inflated layout when constructed, and
 * clears them again in unbind.
 */
package com.ellarex.facetoface.ui.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class MyDiamondActivity_ViewBinding implements Unbinder {
  private MyDiamondActivity target;

  @UiThread
  public MyDiamondActivity_ViewBinding(MyDiamondActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, so the layout must contain all four views.
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.mydiamond_activity_ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.mydiamond_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    target.mRecyelerView = Utils.findRequiredViewAsType(source, R.id.mydiamond_activity_recyclerview, "field 'mRecyelerView'", RecyclerView.class);
    target.tv_dionmads = Utils.findRequiredViewAsType(source, R.id.mydiamond_activity_tv_dionmads, "field 'tv_dionmads'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDiamondActivity target = this.target;
    // Unbinding is allowed once: target is cleared first, so a second call ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRoot = null;
    target.rl_back = null;
    target.mRecyelerView = null;
    target.tv_dionmads = null;
  }
}
