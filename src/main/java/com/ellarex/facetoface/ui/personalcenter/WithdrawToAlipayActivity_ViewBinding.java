/*
 * Binds the five view fields of WithdrawToAlipayActivity from a root view by resource id, and
 * clears them on unbind. The constructor looks up each id with findRequiredViewAsType, which fails
 * when the view is missing or has the wrong type, and uses the field-name string in that error.
 * unbind can succeed only once, because a second call finds no target and throws
 * IllegalStateException.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class WithdrawToAlipayActivity_ViewBinding implements Unbinder {
    private WithdrawToAlipayActivity target;

    @UiThread
    public WithdrawToAlipayActivity_ViewBinding(WithdrawToAlipayActivity target, View source) {
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.tixian_detail_activity_iv_back, "field 'iv_back'", ImageView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tixian_detail_activity_tv_desc, "field 'tv_desc'", TextView.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.tixian_detail_activity_et_name, "field 'et_name'", EditText.class);
        target.et_account = Utils.findRequiredViewAsType(source, R.id.tixian_detail_activity_et_account, "field 'et_account'", EditText.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.tixian_detail_activity_btn_save, "field 'btn_save'", Button.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawToAlipayActivity target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared before the fields, which is what lets a repeated unbind detect
            // that it has already run.
            this.target = null;
            target.iv_back = null;
            target.tv_desc = null;
            target.et_name = null;
            target.et_account = null;
            target.btn_save = null;
        }
    }
}
