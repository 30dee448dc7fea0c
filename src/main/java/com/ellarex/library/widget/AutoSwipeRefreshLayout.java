package com.ellarex.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.ellarex.facetoface.R;

/**
 * SwipeRefreshLayout that starts the first refresh on its own: a listener is called once as it is
 * set, with the spinner shown (app:autoRefresh="false" in the layout turns this off). Screens set
 * it again when a fragment's cached view is set up again, and get that first refresh again.
 * Its setRefreshing(true) also shows the spinner when called before the first layout (the plain
 * widget ignores it until it has been measured).
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean refreshPending;
    private boolean autoRefresh = true;

    public AutoSwipeRefreshLayout(Context context) {
        // Created from code, so autoRefresh stays true.
        super(context);
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoSwipeRefreshLayout);
        autoRefresh = a.getBoolean(R.styleable.AutoSwipeRefreshLayout_autoRefresh, true);
        a.recycle();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // The spinner is shown before the callback runs, so a listener that finishes at once and
        // calls setRefreshing(false) leaves it off.
        if (autoRefresh && listener != null) {
            setRefreshing(true);
            listener.onRefresh();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Not measured yet: the request is remembered, and onLayout replays it once there is a
        // height.
        if (refreshing && getMeasuredHeight() == 0) {
            refreshPending = true;
            return;
        }
        // setRefreshing(false) also drops a pending request.
        refreshPending = false;
        super.setRefreshing(refreshing);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posted instead of called here, so the spinner starts after this layout pass.
        if (refreshPending && getMeasuredHeight() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    // still pending: a setRefreshing(false) meanwhile has cancelled it
                    if (refreshPending) setRefreshing(true);
                }
            });
        }
    }

    @Override
    public boolean isRefreshing() {
        // A pending request counts, so callers see the layout as refreshing before the spinner
        // shows.
        return refreshPending || super.isRefreshing();
    }
}
