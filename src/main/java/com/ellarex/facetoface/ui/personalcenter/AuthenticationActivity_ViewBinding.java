/*
 * Wires the authentication screen's fields to views in its layout and releases them again. The
 * constructor looks up each view by id in the given source view and assigns it to the matching
 * field of the target activity. unbind clears the same fields and may be called only once.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.library.widget.PlayView;

public class AuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind. A null value here marks the bindings as already cleared.
   */
  private AuthenticationActivity target;

  /**
   * Each lookup throws an exception whose message names the field if the id is missing from the
   * source or the view found is of another type, so the layout must contain all eight ids.
   */
  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target, View source) {
    this.target = target;

    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.activity_authentication_rl_root, "field 'mLlRoot'", LinearLayout.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.activity_authentication_tv_commit, "field 'tv_submit'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.activity_authentication_iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.playView = Utils.findRequiredViewAsType(source, R.id.activity_authentication_playview, "field 'playView'", PlayView.class);
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.activity_authentication_iv_record, "field 'iv_record'", ImageView.class);
    target.iv_re_record = Utils.findRequiredViewAsType(source, R.id.activity_authentication_iv_re_record, "field 'iv_re_record'", ImageView.class);
    target.rl_playView = Utils.findRequiredViewAsType(source, R.id.activity_authentication_rl_playview, "field 'rl_playView'", RelativeLayout.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.authentication_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRoot = null;
    target.tv_submit = null;
    target.iv_avatar = null;
    target.playView = null;
    target.iv_record = null;
    target.iv_re_record = null;
    target.rl_playView = null;
    target.rl_back = null;
  }
}
