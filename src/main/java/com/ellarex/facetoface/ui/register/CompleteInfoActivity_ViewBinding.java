/*
 * Looks up each view field of CompleteInfoActivity by id, assigns it, and clears those fields
 * again on unbind. The constructor has to run before the activity touches any bound view, and
 * unbind may run only once per binding.
 */
package com.ellarex.facetoface.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class CompleteInfoActivity_ViewBinding implements Unbinder {
  private CompleteInfoActivity target;

  @UiThread
  public CompleteInfoActivity_ViewBinding(CompleteInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or its view has the
    // wrong type, so a layout mismatch fails here instead of showing up later as a null field.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.complete_info_iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.complete_info_tv_age, "field 'tv_age'", TextView.class);
    target.btn_finish = Utils.findRequiredViewAsType(source, R.id.complete_info_btn_finish, "field 'btn_finish'", Button.class);
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.complete_info_et_nickname, "field 'et_nickname'", EditText.class);
    target.ll_age = Utils.findRequiredViewAsType(source, R.id.complete_info_ll_age, "field 'll_age'", LinearLayout.class);
    target.completeInfoTvLocation = Utils.findRequiredViewAsType(source, R.id.complete_info_tv_location, "field 'completeInfoTvLocation'", TextView.class);
    target.completeInfoLlLocation = Utils.findRequiredViewAsType(source, R.id.complete_info_ll_location, "field 'completeInfoLlLocation'", LinearLayout.class);
    // completeInfoLine is declared as a plain View, so it is looked up without a type check.
    target.completeInfoLine = Utils.findRequiredView(source, R.id.complete_info_line, "field 'completeInfoLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteInfoActivity target = this.target;
    // Clearing target on the first call is what makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is set to null so the activity no longer holds its views once unbound.
    target.iv_avatar = null;
    target.ll_root = null;
    target.tv_age = null;
    target.btn_finish = null;
    target.et_nickname = null;
    target.ll_age = null;
    target.completeInfoTvLocation = null;
    target.completeInfoLlLocation = null;
    target.completeInfoLine = null;
  }
}
