/*
 * Finds the fragment's XRecyclerView and refresh layout in the inflated view, throwing at bind
 * time if either id is missing or the view has another class, and unbind nulls both fields.
 */
package com.ellarex.facetoface.ui.charmandrankinglist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;
import com.ellarex.library.widget.XRecyclerView;

public class RrankingListFragment_ViewBinding implements Unbinder {
  private RrankingListFragment target;

  @UiThread
  public RrankingListFragment_ViewBinding(RrankingListFragment target, View source) {
    this.target = target;

    // Both fields have to be set before the fragment's initViews, which configures them.
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.ranking_list_recyclerview, "field 'recyclerView2'", XRecyclerView.class);
    target.mSwiperefresh2 = Utils.findRequiredViewAsType(source, R.id.ranking_list_swiperefresh, "field 'mSwiperefresh2'", AutoSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RrankingListFragment target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView2 = null;
    target.mSwiperefresh2 = null;
  }
}
