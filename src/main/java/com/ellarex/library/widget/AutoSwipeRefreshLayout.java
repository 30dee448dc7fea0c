package com.ellarex.library.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout whose setRefreshing(true) also shows the spinner when called before the
 * first layout (the plain widget ignores it until it has been measured).
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean refreshPending;

    public AutoSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing && getMeasuredHeight() == 0) {
            refreshPending = true;
            return;
        }
        refreshPending = false;
        super.setRefreshing(refreshing);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (refreshPending && getMeasuredHeight() > 0) {
            refreshPending = false;
            post(new Runnable() {
                @Override
                public void run() {
                    AutoSwipeRefreshLayout.super.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public boolean isRefreshing() {
        return refreshPending || super.isRefreshing();
    }
}
