/*
 * Binds ChatHistoryFragment's root frame, swipe layout and list by id, throwing if any is missing
 * or has another type. unbind nulls the three fields and can be called only once; a second call
 * throws IllegalStateException.
 */
package com.ellarex.facetoface.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;

public class ChatHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it first, so a repeated call is detected.
   */
  private ChatHistoryFragment target;

  @UiThread
  public ChatHistoryFragment_ViewBinding(ChatHistoryFragment target, View source) {
    this.target = target;

    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.chat_history_root, "field 'mFlRoot'", FrameLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.chat_history_refresh, "field 'mSwipeRefreshLayout'", AutoSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_history_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlRoot = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
