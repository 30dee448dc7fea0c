/*
 * offset is the one scroll state. A drag changes it directly, while flings and snaps run through
 * the OverScroller, whose position computeScroll copies into offset on each frame. Once the
 * scroller has stopped and no finger is down, computeScroll snaps to the nearest row or, when
 * already aligned, records the new selection and tells the listener. The programmatic setters move
 * offset and selectedIndex together, so they are never reported. onSizeChanged sets the row height
 * to a fifth of the content height, and onDraw places every row from offset.
 */
package com.ellarex.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scrolling picker of text items. The item in the middle band between the two lines is
 * the selection; a drag or fling always comes to rest on an item, and a tap on another item
 * scrolls it to the middle. The listener hears of each new selection the user settles on.
 */
public class WheelView extends View {

    /**
     * Called from computeScroll only when the settled row differs from selectedIndex.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index, String text);
    }

    /**
     * Rows shown at once (odd, so one is in the middle).
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Row height until the first size change, and the row unit for the wrap-content height.
     */
    private static final float DEFAULT_ITEM_HEIGHT_DP = 40f;
    private static final float DEFAULT_WIDTH_DP = 100f;
    private static final float TEXT_SIZE_SP = 16f;
    private static final float SELECTED_TEXT_SIZE_SP = 18f;
    private static final int TEXT_COLOR = Color.parseColor("#999999");
    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#333333");
    private static final int LINE_COLOR = Color.parseColor("#DDDDDD");
    /**
     * Milliseconds for a snap scroll to reach its row.
     */
    private static final int SNAP_DURATION = 200;

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final float textSize;
    private final float selectedTextSize;

    /**
     * Replaced in onSizeChanged by content height / VISIBLE_ITEMS.
     */
    private int itemHeight;
    /**
     * Scroll position in px: index * itemHeight puts that item in the middle.
     */
    private int offset;
    /**
     * Last selection set or reported; computeScroll compares the settled row with it to decide
     * whether to notify.
     */
    private int selectedIndex;
    private OnItemSelectedListener listener;

    private VelocityTracker velocityTracker;
    /**
     * Finger y at the previous event; each drag step moves offset by the change since then.
     */
    private float lastY;
    private float downY;
    private boolean dragging;
    /**
     * While true, computeScroll neither snaps nor reports, because frames drawn during a drag also
     * call it.
     */
    private boolean touching;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, SELECTED_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        itemHeight = dp(DEFAULT_ITEM_HEIGHT_DP);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        // At least 1px, since 0.5dp truncates to 0 at density 1.
        linePaint.setStrokeWidth(Math.max(1, dp(0.5f)));
    }

    /**
     * Sets the items. The selection keeps its index when that is still in range, else moves to
     * the last item (or 0 when there are none).
     */
    public void setData(List<String> data) {
        // Kept in its own list, so later changes to the caller's list do not show.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // A running fling could otherwise carry offset past the end of the new list.
        scroller.forceFinished(true);
        // Example: selected 7 with a new list of 5 gives 4; an empty list gives 0.
        selectIndex(Math.min(selectedIndex, Math.max(0, items.size() - 1)));
        // Wrap-content width depends on the item texts, so measure again.
        requestLayout();
        invalidate();
    }

    /**
     * Replaces the items and selects the first one.
     */
    public void refreshData(List<String> data) {
        // Set first so the clamp in setData keeps 0.
        selectedIndex = 0;
        setData(data);
    }

    /**
     * Selects an item without telling the listener; out-of-range values are clamped.
     */
    public void setDefaultIndex(int index) {
        scroller.forceFinished(true);
        // With no items, min(index, -1) then max(0, ...) gives 0.
        selectIndex(Math.max(0, Math.min(index, items.size() - 1)));
        invalidate();
    }

    /**
     * The selected item, "" when there are no items.
     */
    public String getSelectedText() {
        if (items.isEmpty()) {
            return "";
        }
        // Reads the live scroll position, so during a fling this is the row passing the middle,
        // not yet selectedIndex.
        return items.get(Math.max(0, Math.min(currentIndex(), items.size() - 1)));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void selectIndex(int index) {
        // Only negatives are clamped here; callers keep the index below the item count.
        selectedIndex = Math.max(0, index);
        // Example: index 3 with 80px rows gives offset 240.
        offset = selectedIndex * itemHeight;
    }

    /**
     * The item nearest the middle right now (also while scrolling).
     */
    private int currentIndex() {
        if (itemHeight <= 0 || items.isEmpty()) {
            return 0;
        }
        // Example: offset 130 with 80px rows gives 1.625, rounded to 2.
        int index = Math.round(offset / (float) itemHeight);
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private int maxOffset() {
        // Zero for an empty list.
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Wrap content: the widest item at the selected text size plus padding, at least
            // 100dp, capped by AT_MOST.
            width = dp(DEFAULT_WIDTH_DP);
            textPaint.setTextSize(selectedTextSize);
            for (String item : items) {
                width = Math.max(width, (int) textPaint.measureText(item) + getPaddingLeft() + getPaddingRight());
            }
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Five rows of 40dp plus padding; at density 2 that is 400px plus padding.
            height = dp(DEFAULT_ITEM_HEIGHT_DP) * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        if (contentHeight > 0) {
            // Read with the old row height before it changes, so the same item stays in the
            // middle. Example: offset 160 with 80px rows is item 2; with 60px rows it becomes
            // offset 120.
            int index = currentIndex();
            // Integer division leaves any remainder pixels unused; the floor of 1 keeps the
            // divisions by itemHeight defined.
            itemHeight = Math.max(1, contentHeight / VISIBLE_ITEMS);
            // A scroll still running in old pixel units would end between rows.
            scroller.forceFinished(true);
            selectIndex(items.isEmpty() ? 0 : index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentTop = getPaddingTop();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerY = contentTop + contentHeight / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        // The middle band.
        float bandTop = centerY - itemHeight / 2f;
        float bandBottom = centerY + itemHeight / 2f;
        // The two lines bound a band one row tall around the middle.
        canvas.drawLine(getPaddingLeft(), bandTop, getWidth() - getPaddingRight(), bandTop, linePaint);
        canvas.drawLine(getPaddingLeft(), bandBottom, getWidth() - getPaddingRight(), bandBottom, linePaint);

        if (items.isEmpty() || itemHeight <= 0) {
            return;
        }
        // Row at or above the middle; integer division.
        int middle = offset / itemHeight;
        // One row beyond the two visible on each side, so rows sliding in at the edges are drawn
        // too.
        int half = VISIBLE_ITEMS / 2 + 1;
        int save = canvas.save();
        // Keeps text out of the padding.
        canvas.clipRect(getPaddingLeft(), contentTop, getWidth() - getPaddingRight(), contentTop + contentHeight);
        for (int i = middle - half; i <= middle + half; i++) {
            if (i < 0 || i >= items.size()) {
                continue;
            }
            // Example: offset 240 with 80px rows puts row 3 at centerY and row 4 80px below it.
            float itemCenterY = centerY + i * itemHeight - offset;
            float distance = Math.abs(itemCenterY - centerY) / itemHeight;
            boolean selected = distance < 0.5f;
            // Only the row within half a row of the middle gets the selected look. Alpha falls
            // with distance: with half 3, a row 2 rows away gets 1 - 2/3.5 = 0.43, about 109, and
            // no row drops below 0.3, about 76.
            textPaint.setColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            textPaint.setTextSize(selected ? selectedTextSize : textSize);
            // Rows fade out toward the edges.
            textPaint.setAlpha((int) (255 * Math.max(0.3f, 1f - distance / (half + 0.5f))));
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // ascent is negative, so this centres the glyphs vertically on itemCenterY.
            float baseline = itemCenterY - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(items.get(i), centerX, baseline, textPaint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items or when disabled there is nothing to scroll, so the default handling
        // applies.
        if (!isEnabled() || items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event, the down included, feeds the tracker, so the fling velocity covers the
        // whole gesture.
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running fling or snap where it is.
                scroller.forceFinished(true);
                lastY = event.getY();
                downY = lastY;
                dragging = false;
                touching = true;
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger up makes lastY - y positive and raises offset, bringing
                    // later items up. The slop distance itself is never applied, because lastY
                    // keeps following the finger before the drag starts.
                    offset = clampOffset(offset + (int) (lastY - y));
                    invalidate();
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                touching = false;
                if (dragging) {
                    dragging = false;
                    // Pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // Negated because an upward fling has negative y velocity but raises
                        // offset; the fling ends anywhere in 0..maxOffset, and computeScroll then
                        // snaps it to a row.
                        scroller.fling(0, offset, 0, -velocity, 0, 0, 0, maxOffset());
                        postInvalidateOnAnimation();
                    } else {
                        // Too slow to fling, so go straight to the nearest row.
                        snapTo(currentIndex());
                    }
                } else {
                    // A tap: bring the tapped row to the middle.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Rows between the middle and the tap. Example: 90px below the middle with
                    // 80px rows gives round(1.125) = 1, the next item.
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    snapTo(Math.max(0, Math.min(currentIndex() + steps, items.size() - 1)));
                    performClick();
                }
                recycleVelocityTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // A cancelled gesture still settles on a row.
                snapTo(currentIndex());
                recycleVelocityTracker();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without effect.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, offset follows it, clamped to the item range.
        if (scroller.computeScrollOffset()) {
            offset = clampOffset(scroller.getCurrY());
            invalidate();
            return;
        }
        // Runs after the scroller stops, and only once no finger is down.
        if (itemHeight > 0 && !items.isEmpty() && !touching) {
            int index = currentIndex();
            // Not aligned: snap to the nearest row. Aligned on a row other than the selection:
            // record it and notify.
            if (offset != index * itemHeight) {
                // A fling stopped between two items: settle on the nearer one.
                snapTo(index);
            } else if (index != selectedIndex) {
                selectedIndex = index;
                if (listener != null) {
                    listener.onItemSelected(index, items.get(index));
                }
            }
        }
    }

    private void snapTo(int index) {
        dragging = false;
        // The pixel offset that puts the row in the middle.
        int target = index * itemHeight;
        if (target == offset) {
            // Nothing to scroll; computeScroll reports the selection.
            invalidate();
            return;
        }
        // computeScroll carries offset to the target over SNAP_DURATION, then reports the
        // selection.
        scroller.startScroll(0, offset, 0, target - offset, SNAP_DURATION);
        // Starts the frames that call computeScroll.
        postInvalidateOnAnimation();
    }

    private int clampOffset(int value) {
        // Offsets outside 0..maxOffset are cut back, so a drag stops at the first and last items.
        return Math.max(0, Math.min(value, maxOffset()));
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            // Set to null so the next touch obtains a fresh tracker.
            velocityTracker = null;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
