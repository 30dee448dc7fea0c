/*
 * Looks up the fragment's two indicator images, two tab labels and the content container in the
 * inflated view and stores them in its package-visible fields, and unbind nulls the same five
 * fields. The fragment reads these in initData and onClick, so this binding has to run before
 * those calls.
 */
package com.ellarex.facetoface.ui.charmandrankinglist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class CharmandAndDrankingListFragment_ViewBinding implements Unbinder {
  private CharmandAndDrankingListFragment target;

  @UiThread
  public CharmandAndDrankingListFragment_ViewBinding(CharmandAndDrankingListFragment target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing from the layout or the view is not of
    // the stated class, instead of leaving a null field.
    target.iv_ranking = Utils.findRequiredViewAsType(source, R.id.charmand_and_rangkinglist_iv_ranking, "field 'iv_ranking'", ImageView.class);
    target.iv_charmand = Utils.findRequiredViewAsType(source, R.id.charmand_and_rangkinglist_iv_charmand, "field 'iv_charmand'", ImageView.class);
    target.tv_ranking = Utils.findRequiredViewAsType(source, R.id.charmand_and_rangkinglist_tv_ranking, "field 'tv_ranking'", TextView.class);
    target.tv_charmand = Utils.findRequiredViewAsType(source, R.id.charmand_and_rangkinglist_tv_charmand, "field 'tv_charmand'", TextView.class);
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.charmand_and_rangkinglist_framelayout_container, "field 'fl_container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharmandAndDrankingListFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_ranking = null;
    target.iv_charmand = null;
    target.tv_ranking = null;
    target.tv_charmand = null;
    target.fl_container = null;
  }
}
