/*
 * Connects the activity's rl_back field to its view in the inflated layout through ButterKnife,
 * and unbind later nulls that field so the activity stops holding the view.
 */
package com.ellarex.facetoface.ui.charmandrankinglist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class CharmandAndDrankingListActivity_ViewBinding implements Unbinder {
  private CharmandAndDrankingListActivity target;

  @UiThread
  public CharmandAndDrankingListActivity_ViewBinding(CharmandAndDrankingListActivity target,
      View source) {
    this.target = target;

    // The lookup fails at bind time if the id is absent from the layout or the view is not a
    // RelativeLayout.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.activity_charmand_dranking_rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharmandAndDrankingListActivity target = this.target;
    // target is cleared before the field, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
  }
}
