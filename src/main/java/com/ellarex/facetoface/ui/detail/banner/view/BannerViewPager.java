/*
 * ViewPager whose swiping can be switched off and on with setScrollable.
 */
package com.ellarex.facetoface.ui.detail.banner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义轮播图, 可控制滑动开关
 */
public class BannerViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes until setScrollable(false) is called.
     */
    private boolean canScroll = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach ViewPager only when scrolling is on and the pager is not both at item 0
        // and childless; otherwise false is returned and the event is not consumed.
        if (canScroll && (getCurrentItem() != 0 || getChildCount() != 0)) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Same test as onTouchEvent; returning false leaves the gesture to child views.
        if (canScroll && (getCurrentItem() != 0 || getChildCount() != 0)) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public void setScrollable(boolean enable) {
        canScroll = enable;
    }

}
