/*
 * Assigns each of FirstPageActivity's ten view fields by looking up its id in the source view and
 * casting it to the declared type, and nulls them all again on unbind. The constructor has to run
 * before the activity touches any of these fields. The target reference doubles as the bound
 * state, so unbind works exactly once.
 */
package com.ellarex.facetoface.ui.register;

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

public class FirstPageActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null means the bindings have been cleared.
     */
    private FirstPageActivity target;

    @UiThread
    public FirstPageActivity_ViewBinding(FirstPageActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws when the id is missing from the layout or
        // the view is of another type, so a layout change fails here rather than later.
        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.firstpage_activity_iv_bg, "", ImageView.class);
        target.tv_login = Utils.findRequiredViewAsType(source, R.id.register_login, "field 'tv_login'", TextView.class);
        target.btn_register = Utils.findRequiredViewAsType(source, R.id.register, "field 'btn_register'", Button.class);
        target.iv_male = Utils.findRequiredViewAsType(source, R.id.iv_male, "field 'iv_male'", ImageView.class);
        target.rl_male = Utils.findRequiredViewAsType(source, R.id.rl_male, "field 'rl_male'", RelativeLayout.class);
        target.iv_female = Utils.findRequiredViewAsType(source, R.id.iv_female, "field 'iv_female'", ImageView.class);
        target.rl_female = Utils.findRequiredViewAsType(source, R.id.rl_female, "field 'rl_female'", RelativeLayout.class);
        target.tv_xieyi = Utils.findRequiredViewAsType(source, R.id.register_xieyi, "", TextView.class);
        target.tv_clip = Utils.findRequiredViewAsType(source, R.id.tv_clip, "field 'tv_clip'", TextView.class);
        target.et_clip = Utils.findRequiredViewAsType(source, R.id.et_clip, "field 'et_clip'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FirstPageActivity target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so any later call hits the guard
        // above.
        this.target = null;

        // Nulling every view field releases the activity's references to the layout's views.
        target.iv_bg = null;
        target.tv_login = null;
        target.btn_register = null;
        target.iv_male = null;
        target.rl_male = null;
        target.iv_female = null;
        target.rl_female = null;
        target.tv_xieyi = null;
        target.tv_clip = null;
        target.et_clip = null;
    }
}
