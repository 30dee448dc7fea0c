/*
 * Binds FollowFragment's recycler view, refresh layout and root layout to the views with matching
 * ids under source, and clears them on unbind. The fragment's setup code dereferences these
 * fields, so binding must come first, and a second unbind throws.
 */
package com.ellarex.facetoface.ui.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;
import com.ellarex.library.widget.XRecyclerView;

public class FollowFragment_ViewBinding implements Unbinder {
  private FollowFragment target;

  @UiThread
  public FollowFragment_ViewBinding(FollowFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or names a view of another class, and the field name
    // appears in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_follow_xrecyerview, "field 'mRecyclerView'", XRecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_follow_swiperefresh, "field 'mSwipeRefresh'", AutoSwipeRefreshLayout.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.fragment_follow_ll, "field 'll_follow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the null check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.ll_follow = null;
  }
}
