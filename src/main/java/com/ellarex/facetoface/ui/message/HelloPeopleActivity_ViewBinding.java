/*
 * Looks up HelloPeopleActivity's back and add bars, title, list and swipe layout by id, each
 * lookup throwing if the id is absent or the view has another type. unbind nulls those five fields
 * and can be called only once; a second call throws IllegalStateException.
 */
package com.ellarex.facetoface.ui.message;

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

public class HelloPeopleActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null here is how a repeated unbind is detected.
   */
  private HelloPeopleActivity target;

  @UiThread
  public HelloPeopleActivity_ViewBinding(HelloPeopleActivity target, View source) {
    this.target = target;

    // No listeners are attached here, because the activity sets its own click handlers in
    // initListeners, so unbind has no views to detach.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.auto_reply_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.auto_reply_activity_tv_title, "field 'tv_title'", TextView.class);
    target.rl_add = Utils.findRequiredViewAsType(source, R.id.auto_reply_activity_rl_add, "field 'rl_add'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_history_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.chat_history_refresh, "field 'mSwipeRefreshLayout'", AutoSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelloPeopleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.tv_title = null;
    target.rl_add = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
