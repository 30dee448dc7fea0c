/*
 * A vertical pager that intercepts a gesture once its horizontal movement between two touch events
 * goes past 20px. Returning true takes the rest of the touch stream away from child views.
 */
package com.ellarex.library.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ellarex.library.widget.VerticalViewPager;

public class NewVerticalViewPager extends VerticalViewPager {

    private int lastX = 0;

    public NewVerticalViewPager(Context context) {
        super(context);
    }

    public NewVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = (int) ev.getX();
        } else {
            int x = (int) ev.getX();
            int offset = x - lastX;
            // Take over the gesture once it moves more than 20px horizontally
            if (Math.abs(offset) > 20) {
                return true;
            } else {
                // lastX moves forward with every small step, so the threshold is measured between
                // consecutive events and not from the down point. For example, steady 15px steps
                // never trigger it.
                lastX = (int) ev.getX();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
