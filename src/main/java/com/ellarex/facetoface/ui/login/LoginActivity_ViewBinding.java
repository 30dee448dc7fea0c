/*
 * Binds LoginActivity's Butter Knife fields to views found by id in the source view, and clears
 * them again on unbind. findRequiredViewAsType throws if an id is missing or the view has another
 * type, naming the field in its message. The fields set here must match the @BindView fields one
 * for one, and unbind may run only once, since a second call throws IllegalStateException.
 */
package com.ellarex.facetoface.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    // The target is kept only so unbind can null the same fields later.
    this.target = target;

    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.login_root, "field 'mLlRoot'", RelativeLayout.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mBtnLogin'", Button.class);
    target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.login_register, "field 'mTvRegister'", TextView.class);
    target.mTvFindPassword = Utils.findRequiredViewAsType(source, R.id.find_password, "field 'mTvFindPassword'", TextView.class);
    target.et_account=
        Utils.findRequiredViewAsType(source,R.id.login_activity_et_account,"field 'et_account'", EditText.class);
    target.et_pwd=
            Utils.findRequiredViewAsType(source,R.id.login_activity_et_pwd,"field 'et_pwd'", EditText.class);
    target.rl_back= Utils.findRequiredViewAsType(source,R.id.login_activity_rl_back,"field 'rl_back'", RelativeLayout.class);
    target.iv_more= Utils.findRequiredViewAsType(source,R.id.iv_more,"field 'iv_more'", ImageView.class);
    target.rl_root= Utils.findRequiredViewAsType(source,R.id.rl_root,"field 'rl_root'", RelativeLayout.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so a repeated unbind fails fast, then each view reference is
    // nulled so the activity stops holding its views.
    this.target = null;

    target.mLlRoot = null;
    target.mBtnLogin = null;
    target.mTvRegister = null;
    target.mTvFindPassword = null;
	target.et_account=null;
	target.et_pwd=null;
	target.rl_back=null;
	target.iv_more=null;
	target.rl_root=null;
  }
}
