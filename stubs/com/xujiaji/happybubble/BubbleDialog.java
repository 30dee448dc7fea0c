// Stand-in for the HappyBubble library (com.xujiaji.happybubble), written for this project; not the library's code.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A dialog shown as a bubble next to the view that was clicked, under the obfuscated names the app
 * calls. Subclasses add their content with b(View), pick the side with a(Position) and the anchor
 * with setViews; show() then places the window beside the anchor (above it for TOP), kept
 * inside the screen. With a(true) the status bar height is taken off the vertical position, for
 * windows placed below the status bar; a() makes the background transparent.
 */
public class BubbleDialog extends Dialog {

    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final FrameLayout container;
    private View clickedView;
    private Position position = Position.TOP;
    private boolean calBar;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content sits in a plain FrameLayout with no bubble outline or arrow, unlike
        // HappyBubble, whose bubble layout draws both.
        container = new FrameLayout(context);
        setContentView(container);
        setCanceledOnTouchOutside(true);
    }

    /** Whether the status bar height is taken into account when placing the bubble. */
    public <T extends BubbleDialog> T a(boolean cal) {
        this.calBar = cal;
        return self();
    }

    /** Makes the window background transparent and removes the dim behind it. */
    public <T extends BubbleDialog> T a() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return self();
    }

    /** The side of the clicked view the bubble appears on. */
    public <T extends BubbleDialog> T a(Position position) {
        this.position = position != null ? position : Position.TOP;
        return self();
    }

    /** Sets the bubble's content (replacing any earlier one). */
    public <T extends BubbleDialog> T b(View view) {
        container.removeAllViews();
        if (view != null) {
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return self();
    }

    /** The view the bubble points at. */
    public <T extends BubbleDialog> T setViews(View view) {
        this.clickedView = view;
        return self();
    }

    @Override
    public void show() {
        placeWindow();
        super.show();
    }

    private void placeWindow() {
        Window window = getWindow();
        if (window == null || clickedView == null) {
            return;
        }
        int[] anchor = new int[2];
        clickedView.getLocationOnScreen(anchor);
        int anchorWidth = clickedView.getWidth();
        int anchorHeight = clickedView.getHeight();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();

        int x;
        int y;
        switch (position) {
            case LEFT:
                x = anchor[0] - width;
                y = anchor[1] + (anchorHeight - height) / 2;
                break;
            case RIGHT:
                x = anchor[0] + anchorWidth;
                y = anchor[1] + (anchorHeight - height) / 2;
                break;
            case BOTTOM:
                x = anchor[0] + (anchorWidth - width) / 2;
                y = anchor[1] + anchorHeight;
                break;
            case TOP:
            default:
                x = anchor[0] + (anchorWidth - width) / 2;
                y = anchor[1] - height;
                break;
        }
        if (calBar) {
            y -= statusBarHeight();
        }
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        x = Math.max(0, Math.min(x, screenWidth - width));
        y = Math.max(0, Math.min(y, screenHeight - height));

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private int statusBarHeight() {
        Resources resources = getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    @SuppressWarnings("unchecked")
    private <T extends BubbleDialog> T self() {
        return (T) this;
    }
}
