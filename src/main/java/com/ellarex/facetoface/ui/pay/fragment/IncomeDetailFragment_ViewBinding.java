/*
 * Fills IncomeDetailFragment's four view fields from the inflated layout and clears them on
 * unbind. Each lookup uses Utils.findRequiredViewAsType, which fails if an id is missing or has
 * another type. unbind works once; a second call throws.
 */
package com.ellarex.facetoface.ui.pay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;

public class IncomeDetailFragment_ViewBinding implements Unbinder {
  private IncomeDetailFragment target;

  @UiThread
  public IncomeDetailFragment_ViewBinding(IncomeDetailFragment target, View source) {
    this.target = target;

    // The swipe layout is also what getRootView returns, so it has to be bound before the base
    // class asks for it.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_incomedetail_swiperefresh, "field 'mSwipeRefresh'", AutoSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_incomedetail_xrecyerview, "field 'mRecyclerView'", RecyclerView.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.fragment_incomedetail_rl_root, "field 'rl_root'", RelativeLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailFragment _target = target;
    // After the first unbind target is null, so a second call throws instead of clearing fields
    // twice.
    if (_target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    _target.mSwipeRefresh = null;
    _target.mRecyclerView = null;
    _target.rl_root = null;
    _target.tv_error = null;
  }
}
