/*
 * Generated binding for ShareRuleActivity: the constructor fills all nine view fields from source.
 * It wires a DebouncingOnClickListener onto the back icon and the two award description views.
 * Back calls the no-argument onViewClicked, and the descriptions call the View overload. unbind
 * nulls the fields, then detaches those three listeners through fields kept for that purpose;
 * calling it twice throws.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class ShareRuleActivity_ViewBinding implements Unbinder {
  private ShareRuleActivity target;

  /**
   * References kept only so unbind can remove the listeners after the activity fields are nulled.
   */
  private View backClickView;
  private View descTwoClickView;
  private View descThreeClickView;

  @UiThread
  public ShareRuleActivity_ViewBinding(final ShareRuleActivity target, View source) {
    this.target = target;

    View backView;
    // Looked up untyped first so the same view can fill the field and get the back listener.
    backView = Utils.findRequiredView(source, R.id.iv_back_share_rule, "field 'mIvBackShareRule' and method 'onViewClicked'");
    target.mIvBackShareRule = Utils.castView(backView, R.id.iv_back_share_rule, "field 'mIvBackShareRule'", ImageView.class);
    backClickView = backView;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the overload with no parameter, matching the @OnClick method that takes none.
        target.onViewClicked();
      }
    });
    // Views without a click handler use the one-step typed lookup, which throws if the id is
    // missing or the type differs.
    target.mLlBarShareRule = Utils.findRequiredViewAsType(source, R.id.ll_bar_share_rule, "field 'mLlBarShareRule'", RelativeLayout.class);
    target.mTvAward1Count = Utils.findRequiredViewAsType(source, R.id.tv_award_1_count, "field 'mTvAward1Count'", TextView.class);
    target.mTvAward2Count = Utils.findRequiredViewAsType(source, R.id.tv_award_2_count, "field 'mTvAward2Count'", TextView.class);
    target.mTvAward3Count = Utils.findRequiredViewAsType(source, R.id.tv_award_3_count, "field 'mTvAward3Count'", TextView.class);
    View descTwoView;
    descTwoView = Utils.findRequiredView(source, R.id.tv_award_desc_2, "field 'mTvAwardDesc2' and method 'onViewClicked'");
    target.mTvAwardDesc2 = Utils.castView(descTwoView, R.id.tv_award_desc_2, "field 'mTvAwardDesc2'", TextView.class);
    descTwoClickView = descTwoView;
    descTwoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both description views forward to the View overload, which switches on the view id.
        target.onViewClicked(v);
      }
    });
    View descThreeView;
    descThreeView = Utils.findRequiredView(source, R.id.tv_award_desc_3, "field 'mTvAwardDesc3' and method 'onViewClicked'");
    target.mTvAwardDesc3 = Utils.castView(descThreeView, R.id.tv_award_desc_3, "field 'mTvAwardDesc3'", TextView.class);
    descThreeClickView = descThreeView;
    descThreeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvCycleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_cycle_desc_1, "field 'mTvCycleDesc1'", TextView.class);
    target.mTvCycleDesc2 = Utils.findRequiredViewAsType(source, R.id.tv_cycle_desc_2, "field 'mTvCycleDesc2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRuleActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBackShareRule = null;
    target.mLlBarShareRule = null;
    target.mTvAward1Count = null;
    target.mTvAward2Count = null;
    target.mTvAward3Count = null;
    target.mTvAwardDesc2 = null;
    target.mTvAwardDesc3 = null;
    target.mTvCycleDesc1 = null;
    target.mTvCycleDesc2 = null;

    // Detach the listeners so the views stop referencing the activity through the anonymous
    // listener.
    backClickView.setOnClickListener(null);
    backClickView = null;
    descTwoClickView.setOnClickListener(null);
    descTwoClickView = null;
    descThreeClickView.setOnClickListener(null);
    descThreeClickView = null;
  }
}
