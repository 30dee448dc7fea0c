/*
 * Binds MainActivity's view fields to views found by id in the source hierarchy, and sends clicks
 * on three unread-message views to MainActivity.onViewClicked. The constructor fills the fields
 * and keeps the three clickable views. unbind then detaches their listeners and nulls every field,
 * and a second unbind call throws.
 */
package com.ellarex.facetoface.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.library.widget.tab.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private MainActivity target;

  /**
   * Kept so unbind can remove the listener; clearing the activity's own field would not reach the
   * view.
   */
  private View tvUnreadInfoView;

  private View ivUnreadExitView;

  private View llUnreadInfoView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // description string names the field in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mTabLayout'", TabLayout.class);
    target.tv_tab = Utils.findRequiredViewAsType(source, R.id.main_activity_tv_tab, "field 'tv_tab'", TextView.class);
    target.rl_all = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rl_all'", RelativeLayout.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.fl_main = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'fl_main'", FrameLayout.class);
    // A clickable view is looked up once, then cast and also kept here, since it needs a listener
    // as well as a field.
    view = Utils.findRequiredView(source, R.id.tv_unread_info, "field 'tvUnreadInfo' and method 'onViewClicked'");
    target.tvUnreadInfo = Utils.castView(view, R.id.tv_unread_info, "field 'tvUnreadInfo'", TextView.class);
    tvUnreadInfoView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks. All three views share one
    // handler, which receives the clicked view so it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_unread_exit, "field 'ivUnreadExit' and method 'onViewClicked'");
    target.ivUnreadExit = Utils.castView(view, R.id.iv_unread_exit, "field 'ivUnreadExit'", ImageView.class);
    ivUnreadExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unread_info, "field 'llUnreadInfo' and method 'onViewClicked'");
    target.llUnreadInfo = Utils.castView(view, R.id.ll_unread_info, "field 'llUnreadInfo'", LinearLayout.class);
    llUnreadInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The target is read and cleared before anything else, so a repeated call throws instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.tv_tab = null;
    target.rl_all = null;
    target.rl_root = null;
    target.fl_main = null;
    target.tvUnreadInfo = null;
    target.ivUnreadExit = null;
    target.llUnreadInfo = null;

    // Removing the listeners stops the views from holding references back to the activity through
    // the anonymous classes.
    tvUnreadInfoView.setOnClickListener(null);
    tvUnreadInfoView = null;
    ivUnreadExitView.setOnClickListener(null);
    ivUnreadExitView = null;
    llUnreadInfoView.setOnClickListener(null);
    llUnreadInfoView = null;
  }
}
