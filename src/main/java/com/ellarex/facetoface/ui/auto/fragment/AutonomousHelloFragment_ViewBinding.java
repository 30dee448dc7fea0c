/*
 * Connects AutonomousHelloFragment's four annotated fields to views in its inflated layout and
 * clears them on unbind. The ids match those used by AutoReplyFragment, so both layouts must
 * contain them. Each lookup fails with an exception naming the field if the view is absent or has
 * the wrong type. unbind may be called only once.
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

public class AutonomousHelloFragment_ViewBinding implements Unbinder {
    private AutonomousHelloFragment target;

    @UiThread
    public AutonomousHelloFragment_ViewBinding(AutonomousHelloFragment target, View source) {
        this.target = target;

        target.ll_reply = Utils.findRequiredViewAsType(source, R.id.fragment_auto_reply_ll, "field 'll_reply'", LinearLayout.class);
        target.btn_reply = Utils.findRequiredViewAsType(source, R.id.fragment_auto_reply_btn, "field 'btn_reply'", Button.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ranking_list_recyclerview, "field 'recyclerView'", XRecyclerView.class);
        target.mSwiperefresh = Utils.findRequiredViewAsType(source, R.id.ranking_list_swiperefresh, "field 'mSwiperefresh'", AutoSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutonomousHelloFragment target = this.target;
        // The stored target is the only guard against unbinding twice: it is nulled at once, so a
        // repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_reply = null;
        target.btn_reply = null;
        target.recyclerView = null;
        target.mSwiperefresh = null;
    }
}
