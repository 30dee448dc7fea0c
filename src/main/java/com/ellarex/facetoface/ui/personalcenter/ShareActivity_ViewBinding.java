/*
 * Generated binding for ShareActivity: it finds the six views by id and stores them in the
 * activity fields. It attaches a DebouncingOnClickListener to the back, rule and share views, and
 * each one forwards to onViewClicked(View). Those three views are also kept in their own fields,
 * so unbind can detach the listeners after it has nulled the activity fields. Any missing or
 * wrongly typed view makes the constructor throw.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  /**
   * Kept apart from the activity fields because unbind nulls those first and still has to reach
   * these views to remove their listeners.
   */
  private View backClickView;
  private View ruleClickView;
  private View shareClickView;

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View backView;
    // Lookup and cast are split so one view can fill the field and also get the listener; each
    // step throws with the quoted description on failure.
    backView = Utils.findRequiredView(source, R.id.iv_back_share, "field 'mIvBackShare' and method 'onViewClicked'");
    target.mIvBackShare = Utils.castView(backView, R.id.iv_back_share, "field 'mIvBackShare'", ImageView.class);
    backClickView = backView;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls onViewClicked once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View ruleView;
    ruleView = Utils.findRequiredView(source, R.id.tv_rule_share, "field 'mTvRuleShare' and method 'onViewClicked'");
    target.mTvRuleShare = Utils.castView(ruleView, R.id.tv_rule_share, "field 'mTvRuleShare'", TextView.class);
    ruleClickView = ruleView;
    ruleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Award views have no click handler, so the one-step typed lookup is enough.
    target.mTvAward1 = Utils.findRequiredViewAsType(source, R.id.tv_award_1, "field 'mTvAward1'", TextView.class);
    target.mTvAward2 = Utils.findRequiredViewAsType(source, R.id.tv_award_2, "field 'mTvAward2'", TextView.class);
    target.mTvAward3 = Utils.findRequiredViewAsType(source, R.id.tv_award_3, "field 'mTvAward3'", TextView.class);
    View shareView;
    shareView = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onViewClicked'");
    target.mBtnShare = Utils.castView(shareView, R.id.btn_share, "field 'mBtnShare'", Button.class);
    shareClickView = shareView;
    // Share clicks go through the same forwarding method, which tells them apart by view id.
    shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBackShare = null;
    target.mTvRuleShare = null;
    target.mTvAward1 = null;
    target.mTvAward2 = null;
    target.mTvAward3 = null;
    target.mBtnShare = null;

    // Clearing the listeners keeps the views from holding the anonymous listeners, which reference
    // the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    ruleClickView.setOnClickListener(null);
    ruleClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
