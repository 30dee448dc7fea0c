package com.ellarex.library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages up and down. Pages are laid out as in a normal ViewPager, drawn moved
 * into a vertical stack by a page transformer, and touches are handed to the pager with x and y
 * swapped, so a vertical swipe turns the page.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        // The pager's edge glow is horizontal and would not match the vertical paging.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private static final class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                // Off screen.
                page.setAlpha(0f);
            } else {
                page.setAlpha(1f);
                // Cancel the horizontal slide, then slide by the same share of the height.
                page.setTranslationX(page.getWidth() * -position);
                // Example: at position 0.5 the layout puts the page half a width to the right;
                // with both translations it sits half a height down instead.
                page.setTranslationY(position * page.getHeight());
            }
        }
    }

    /**
     * Maps the event into the pager's horizontal frame: x and y are swapped, scaled between the
     * view's width and height.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Before layout the size is 0 and the division would give NaN or infinity, so the event
        // passes unchanged.
        if (width == 0 || height == 0) {
            return ev;
        }
        float newX = (ev.getY() / height) * width;
        // Example: on a 1080x1920 view, a touch at y 480 becomes x 270. Swapping twice gives back
        // the original point.
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Give the children the event back in their own coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
