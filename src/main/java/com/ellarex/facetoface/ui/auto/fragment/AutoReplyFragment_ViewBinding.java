/*
 * Connects AutoReplyFragment's four annotated fields to the views of its inflated layout and
 * clears them again later. The constructor looks up each view by id in source and casts it, and it
 * fails with an exception naming the field if a view is missing or has a different type. unbind
 * may run only once, and afterwards the fragment holds no view references.
 */
package com.ellarex.facetoface.ui.auto.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;
import com.ellarex.library.widget.XRecyclerView;

public class AutoReplyFragment_ViewBinding implements Unbinder {
    private AutoReplyFragment target;

    @UiThread
    public AutoReplyFragment_ViewBinding(AutoReplyFragment target, View source) {
        this.target = target;

        target.ll_reply = Utils.findRequiredViewAsType(source, R.id.fragment_auto_reply_ll, "field 'll_reply'", LinearLayout.class);
        target.btn_reply = Utils.findRequiredViewAsType(source, R.id.fragment_auto_reply_btn, "field 'btn_reply'", Button.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ranking_list_recyclerview, "field 'recyclerView'", XRecyclerView.class);
        target.mSwiperefresh = Utils.findRequiredViewAsType(source, R.id.ranking_list_swiperefresh, "field 'mSwiperefresh'", AutoSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoReplyFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_reply = null;
        target.btn_reply = null;
        target.recyclerView = null;
        target.mSwiperefresh = null;
    }
}
