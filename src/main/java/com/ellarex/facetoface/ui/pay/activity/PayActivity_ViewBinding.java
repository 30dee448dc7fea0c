/*
 * Fills PayActivity's five bound view fields from the inflated layout when constructed, and clears
 * them in unbind.
 */
package com.ellarex.facetoface.ui.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view type differs, so the pay layout must
    // contain all five views.
    target.rl_alipay = Utils.findRequiredViewAsType(source, R.id.pay_activity_rl_alipay, "field 'rl_alipay'", RelativeLayout.class);
    target.rl_wxpay = Utils.findRequiredViewAsType(source, R.id.pay_activity_rl_wx_pay, "field 'rl_wxpay'", RelativeLayout.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.pay_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_service = Utils.findRequiredViewAsType(source, R.id.pay_activity_tv_purchase_product, "field 'tv_service'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.pay_activity_tv_purchase_money, "field 'tv_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_alipay = null;
    target.rl_wxpay = null;
    target.rl_back = null;
    target.tv_service = null;
    target.tv_money = null;
  }
}
