/*
 * Binds WithdrawExplainActivity's back-image field to a required ImageView under source and clears
 * it in unbind. unbind throws if it is called a second time.
 */
package com.ellarex.facetoface.ui.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class WithdrawExplainActivity_ViewBinding implements Unbinder {
  private WithdrawExplainActivity target;

  @UiThread
  public WithdrawExplainActivity_ViewBinding(WithdrawExplainActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.withdrawexplain_activity_iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawExplainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target is what makes a repeated unbind fail the check above.
    this.target = null;

    target.iv_back = null;
  }
}
