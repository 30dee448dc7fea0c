/*
 * Finds the fragment's refresh layout and XRecyclerView in the inflated view, throwing at bind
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

public class CharmandFragment_ViewBinding implements Unbinder {
  private CharmandFragment target;

  @UiThread
  public CharmandFragment_ViewBinding(CharmandFragment target, View source) {
    this.target = target;

    // These two fields must be set before the fragment's initViews, which configures them.
    target.mSwiperefresh = Utils.findRequiredViewAsType(source, R.id.fragment_charmand_list_swiperefresh, "field 'mSwiperefresh'", AutoSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_charmand_list_recyclerview, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharmandFragment target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwiperefresh = null;
    target.recyclerView = null;
  }
}
