/*
 * Binds the three view fields of WithdrawRecordActivity (the root frame, the refresh layout and
 * the list) by id, checking each type, and sets them back to null on unbind.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;
import com.ellarex.library.widget.XRecyclerView;

public class WithdrawRecordActivity_ViewBinding implements Unbinder {
  private WithdrawRecordActivity target;

  @UiThread
  public WithdrawRecordActivity_ViewBinding(WithdrawRecordActivity target, View source) {
    this.target = target;

    target.mFlRecord = Utils.findRequiredViewAsType(source, R.id.withdraw_record, "field 'mFlRecord'", FrameLayout.class);
    // The type check requires the layout to use AutoSwipeRefreshLayout and XRecyclerView for these
    // ids, not their plain base widgets.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.withdraw_record_refresh, "field 'mSwipeRefreshLayout'", AutoSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.withdraw_record_list, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws IllegalStateException.
    WithdrawRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlRecord = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
