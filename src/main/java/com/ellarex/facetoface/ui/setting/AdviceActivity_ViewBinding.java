/*
 * Binds AdviceActivity's two EditText fields, its send Button and its back RelativeLayout from a
 * root view, and releases them on unbind. Each lookup fails when the id is absent or the view has
 * another type. unbind clears the stored target before nulling the fields, so calling it twice
 * throws IllegalStateException instead of touching a released activity.
 */
package com.ellarex.facetoface.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class AdviceActivity_ViewBinding implements Unbinder {
    private AdviceActivity target;

    @UiThread
    public AdviceActivity_ViewBinding(AdviceActivity target, View source) {
        this.target = target;

        target.et_detail = Utils.findRequiredViewAsType(source, R.id.advice_activity_et_detial, "field 'et_detail'", EditText.class);
        target.et_msg = Utils.findRequiredViewAsType(source, R.id.advice_activity_et_msg, "field 'et_msg'", EditText.class);
        target.btn_send = Utils.findRequiredViewAsType(source, R.id.advice_activity_btn_send, "field 'btn_send'", Button.class);
        target.rl_back = Utils.findRequiredViewAsType(source, R.id.advice_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_detail = null;
        target.et_msg = null;
        target.btn_send = null;
        target.rl_back = null;
    }
}
