/*
 * Fills the fragment's package-visible view fields from an inflated layout and clears them again
 * on request. The constructor looks up each view id in source and casts it to the field's type.
 * Each lookup goes through Utils.findRequiredViewAsType, which fails when a required view is
 * absent or of another type. unbind gives the target up once, then sets each bound field to null,
 * so later null checks in the fragment see the views as gone. A second unbind throws instead of
 * running again.
 */
package com.ellarex.facetoface.ui.pay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.MarqueeView;
import com.ellarex.facetoface.customload.TextViewSplash;

public class DredgeVipFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; that non-null value is what allows unbind
   * to run once.
   */
  private DredgeVipFragment target;

  @UiThread
  public DredgeVipFragment_ViewBinding(DredgeVipFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has the wrong type.
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.fragment_dregevip_ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_dregevip_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The fragment's separate marquee field points at this same view but is not set or cleared
    // here.
    target.tv_gundong = Utils.findRequiredViewAsType(source, R.id.fragment_dregevip_tv_gundong, "field 'tv_gundong'", MarqueeView.class);
    target.tv_service_name3 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_tv_service_name3, "field 'tv_service_name3'", TextView.class);
    target.tv_service_name2 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_tv_service_name2, "field 'tv_service_name2'", TextView.class);
    target.tv_service_name1 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_tv_service_name1, "field 'tv_service_name1'", TextView.class);
    target.btn_price3 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_btn_price3, "field 'btn_price3'", Button.class);
    target.btn_price2 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_btn_price2, "field 'btn_price2'", Button.class);
    target.btn_price1 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_btn_price1, "field 'btn_price1'", Button.class);
    target.tv_des3 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_tv_des3, "field 'tv_des3'", TextView.class);
    target.tv_des2 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_tv_des2, "field 'tv_des2'", TextView.class);
    target.tv_des1 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_tv_des1, "field 'tv_des1'", TextView.class);
    target.tv_service_id3 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_tv_service_id3, "field 'tv_service_id3'", TextView.class);
    target.tv_service_id2 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_tv_service_id2, "field 'tv_service_id2'", TextView.class);
    target.tv_service_id1 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_tv_service_id1, "field 'tv_service_id1'", TextView.class);
    target.rl_forver = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_forver, "field 'rl_forver'", RelativeLayout.class);
    target.rl_vip2 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip2, "field 'rl_vip2'", RelativeLayout.class);
    target.rl_vip1 = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip1, "field 'rl_vip1'", RelativeLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_tv_time, "field 'tv_time'", TextViewSplash.class);
    target.tv_cutdown = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_tv_cutdown, "field 'tv_cutdown'", TextView.class);
    target.iv_changxiao = Utils.findRequiredViewAsType(source, R.id.fragment_dredge_vip_iv_changxiao, "field 'iv_changxiao'", ImageView.class);
    target.tvPriceWhole = Utils.findRequiredViewAsType(source, R.id.tv_price_whole, "field 'tvPriceWhole'", TextView.class);
    target.tvPriceThreeMonth = Utils.findRequiredViewAsType(source, R.id.tv_price_three_month, "field 'tvPriceThreeMonth'", TextView.class);
    target.tvAverageThreeMouth = Utils.findRequiredViewAsType(source, R.id.tv_average_three_mouth, "field 'tvAverageThreeMouth'", TextView.class);
    target.tvPriceOneMonth = Utils.findRequiredViewAsType(source, R.id.tv_price_one_month, "field 'tvPriceOneMonth'", TextView.class);
    target.tvAverageOneMouth = Utils.findRequiredViewAsType(source, R.id.tv_average_one_mouth, "field 'tvAverageOneMouth'", TextView.class);
    target.tvVipChatPrivate = Utils.findRequiredViewAsType(source, R.id.tv_vip_chat_private, "field 'tvVipChatPrivate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so it can be cleared before the fields are reset.
    DredgeVipFragment _target = target;
    // Guards against unbinding twice: after the first call target is null and this throws.
    if (_target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Fields cleared here read as null in the fragment afterwards; its countdown handler and
    // option callbacks check for null and stop.
    _target.mLlRoot = null;
    _target.mRecyclerView = null;
    _target.tv_gundong = null;
    _target.tv_service_name3 = null;
    _target.tv_service_name2 = null;
    _target.tv_service_name1 = null;
    _target.btn_price3 = null;
    _target.btn_price2 = null;
    _target.btn_price1 = null;
    _target.tv_des3 = null;
    _target.tv_des2 = null;
    _target.tv_des1 = null;
    _target.tv_service_id3 = null;
    _target.tv_service_id2 = null;
    _target.tv_service_id1 = null;
    _target.rl_forver = null;
    _target.rl_vip2 = null;
    _target.rl_vip1 = null;
    _target.tv_time = null;
    _target.tv_cutdown = null;
    _target.iv_changxiao = null;
    _target.tvPriceWhole = null;
    _target.tvPriceThreeMonth = null;
    _target.tvAverageThreeMouth = null;
    _target.tvPriceOneMonth = null;
    _target.tvAverageOneMouth = null;
    _target.tvVipChatPrivate = null;
  }
}
