package com.ellarex.facetoface.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A vertical news ticker: shows one of its views at a time and scrolls the next one up from the
 * bottom every few seconds. The host starts and stops it with startFlipping/stopFlipping as the
 * screen shows and hides it.
 */
public class MarqueeView extends ViewFlipper {

    // Each row stays 3 s; the scroll itself takes 500 ms.
    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // Deltas are in multiples of the view's own height: the new row comes in from one height
        // below, and the old one leaves one height upward.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromYDelta, float toYDelta) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Replaces the rows. A view still attached elsewhere is detached first. With one row or none
     * nothing scrolls; with more, scrolling starts at once.
     */
    public void setViews(List<View> views) {
        stopFlipping();
        // Old rows are dropped before the list check, so a null or empty list leaves the ticker
        // blank.
        removeAllViews();
        if (views == null || views.isEmpty()) {
            return;
        }
        for (View view : views) {
            // addView throws for a view that still has a parent, so it is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Each new list starts from its first row.
        setDisplayedChild(0);
        if (views.size() > 1) {
            startFlipping();
        }
    }

    @Override
    public void startFlipping() {
        // A single row has nothing to scroll to.
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }
}
