/*
 * Sets ChangePasswordActivity's seven view fields to views looked up by id under the source view,
 * and nulls them again on unbind. The lookups and the clearing cover the same fields in the same
 * order, so a field added to one list belongs in the other as well.
 */
package com.ellarex.facetoface.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {

    private ChangePasswordActivity target;
    /**
     * findRequiredViewAsType throws when an id is absent or the view has another type. A layout
     * lacking any of these seven ids therefore fails at binding time, with the field named in the
     * error.
     */
    @UiThread
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
        this.target = target;
        target.ll_root = Utils.findRequiredViewAsType(source,R.id.change_password_activity_ll_root,"field 'll_root'", LinearLayout.class);
        target.rl_back = Utils.findRequiredViewAsType(source, R.id.change_password_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
        target.tv_id=Utils.findRequiredViewAsType(source, R.id.change_password_activity_tv_id, "field 'tv_id'", TextView.class);
        target.et_new_password=Utils.findRequiredViewAsType(source, R.id.change_password_activity_et_new_password, "field 'et_new_password'", EditText.class);
        target.et_sure_password=Utils.findRequiredViewAsType(source, R.id.change_password_activity_et_sure_password, "field 'et_sure_password'", EditText.class);
        target.btn_sure=Utils.findRequiredViewAsType(source, R.id.change_password_activity_btn_sure, "field 'btn_sure'", Button.class);
        target.tv_original_password=Utils.findRequiredViewAsType(source, R.id.change_password_activity_tv_original_password, "field 'tv_original_password'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        ChangePasswordActivity target = this.target;
        // The target reference is the once-only guard: it is cleared before the fields, so a
        // second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing every bound field stops the activity from holding these views after unbinding.
        target.ll_root = null;
        target.rl_back = null;
        target.tv_id=null;
        target.et_new_password=null;
        target.et_sure_password=null;
        target.btn_sure=null;
        target.tv_original_password=null;
    }
}
