/*
 * Attaches FindUserActivity's four @BindView fields to the views with matching ids under the given
 * source view, and detaches them on unbind. Binding must happen before the activity touches any of
 * those fields, and unbind works only once.
 */
package com.ellarex.facetoface.ui.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class FindUserActivity_ViewBinding implements Unbinder {
  private FindUserActivity target;

  @UiThread
  public FindUserActivity_ViewBinding(FindUserActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class, and the
    // quoted field name appears in that error.
    target.et_id = Utils.findRequiredViewAsType(source, R.id.find_user_activity_et_id, "field 'et_id'", EditText.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.find_user_activity_rl_root, "field 'mLlRoot'", LinearLayout.class);
    target.btn_find = Utils.findRequiredViewAsType(source, R.id.find_user_activity_btn_find, "field 'btn_find'", Button.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.find_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind fails at the check above rather than
    // working on a released activity.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.et_id = null;
    target.mLlRoot = null;
    target.btn_find = null;
    target.rl_back = null;
  }
}
