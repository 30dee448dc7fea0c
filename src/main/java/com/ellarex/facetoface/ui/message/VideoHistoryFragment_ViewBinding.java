/*
 * Binds VideoHistoryFragment's three view fields by id from the inflated layout and nulls them on
 * unbind. A missing or wrongly typed view makes findRequiredViewAsType throw, naming the field.
 * Because unbind clears its target first, calling it a second time throws.
 */
package com.ellarex.facetoface.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;
import com.ellarex.library.widget.XRecyclerView;

public class VideoHistoryFragment_ViewBinding implements Unbinder {
    private VideoHistoryFragment target;

    @UiThread
    public VideoHistoryFragment_ViewBinding(VideoHistoryFragment target, View source) {
        // Kept only so unbind can reach the same fragment later.
        this.target = target;

        target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.video_history_root, "field 'mFlRoot'", FrameLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.video_history_refresh, "field 'mSwipeRefreshLayout'", AutoSwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_history_list, "field 'mRecyclerView'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoHistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this before the fields makes a second unbind fail the check above.
        this.target = null;

        target.mFlRoot = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
