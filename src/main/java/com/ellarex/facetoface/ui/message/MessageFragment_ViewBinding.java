/*
 * Binds MessageFragment's seven view fields to views found by id in the inflated layout, and
 * clears them again on unbind. findRequiredViewAsType fails with an exception naming the field if
 * a view is missing or of another type. unbind may be called once: it drops the target first, so a
 * second call throws.
 */
package com.ellarex.facetoface.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;

public class MessageFragment_ViewBinding implements Unbinder {
    private MessageFragment target;

    @UiThread
    public MessageFragment_ViewBinding(MessageFragment target, View source) {
        // The target is kept only so unbind can null the same fields later.
        this.target = target;

        target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
        target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_history_list, "field 'mRecyclerView'", RecyclerView.class);
        target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        target.tv_read = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tv_read'", TextView.class);
        target.ll_delete_read = Utils.findRequiredViewAsType(source, R.id.ll_delete_read, "field 'll_delete_read'", LinearLayout.class);
        target.tv_call_history = Utils.findRequiredViewAsType(source, R.id.tv_call_history, "field 'tv_call_history'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields so a repeated unbind is detected by
        // the check above.
        this.target = null;

        target.tv_select_all = null;
        target.tv_edit = null;
        target.mRecyclerView = null;
        target.tv_delete = null;
        target.tv_read = null;
        target.ll_delete_read = null;
        target.tv_call_history = null;
    }
}
