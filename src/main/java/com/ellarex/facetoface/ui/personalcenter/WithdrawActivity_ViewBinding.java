/*
 * Binds the twelve view fields of WithdrawActivity by looking up each id in the source view and
 * checking its type, and sets them back to null on unbind. The constructor must run before the
 * activity reads any bound field. The field name in quotes only labels the error raised when a
 * view is missing or has the wrong type.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.withdraw_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    target.rl_weixin_tixian = Utils.findRequiredViewAsType(source, R.id.withdraw_activity_rl_weixin_tixian, "field 'rl_weixin_tixian'", RelativeLayout.class);
    target.rl_alipay_tixian = Utils.findRequiredViewAsType(source, R.id.withdraw_activity_rl_alipay_tixian, "field 'rl_alipay_tixian'", RelativeLayout.class);
    target.rl_alipay_info = Utils.findRequiredViewAsType(source, R.id.rl_alipay_info, "field 'rl_alipay_info'", RelativeLayout.class);
    target.rl_wechat_info = Utils.findRequiredViewAsType(source, R.id.rl_wechat_info, "field 'rl_wechat_info'", RelativeLayout.class);
    target.iv_weixin_selected = Utils.findRequiredViewAsType(source, R.id.withdraw_activity_iv_weixin, "field 'iv_weixin_selected'", ImageView.class);
    target.iv_alipay_selected = Utils.findRequiredViewAsType(source, R.id.withdraw_activity_iv_alipay, "field 'iv_alipay_selected'", ImageView.class);
    target.tv_weixin_detail = Utils.findRequiredViewAsType(source, R.id.withdraw_activity_tv_weixin_detail, "field 'tv_weixin_detail'", TextView.class);
    target.tv_alipay_detail = Utils.findRequiredViewAsType(source, R.id.withdraw_activity_tv_alipay_detail, "field 'tv_alipay_detail'", TextView.class);
    target.tv_start_tixian = Utils.findRequiredViewAsType(source, R.id.withdraw_activity_tv_tixian_start, "field 'tv_start_tixian'", TextView.class);
    target.et_tixianmoney = Utils.findRequiredViewAsType(source, R.id.withdraw_activity_et_tixian_money, "field 'et_tixianmoney'", EditText.class);
    target.tv_tixian_detail = Utils.findRequiredViewAsType(source, R.id.withdraw_activity_tv_tixian_detail, "field 'tv_tixian_detail'", TextView.class);
  }

  /**
   * target is cleared first, so a second call finds it null and throws IllegalStateException
   * rather than nulling fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; any later access to them
    // through the activity then gives null.
    target.rl_back = null;
    target.rl_weixin_tixian = null;
    target.rl_alipay_tixian = null;
    target.rl_alipay_info = null;
    target.rl_wechat_info = null;
    target.iv_weixin_selected = null;
    target.iv_alipay_selected = null;
    target.tv_weixin_detail = null;
    target.tv_alipay_detail = null;
    target.tv_start_tixian = null;
    target.et_tixianmoney = null;
    target.tv_tixian_detail = null;
  }
}
