/*
 * Drags one card view with a finger, tilts it by how far it has moved sideways, and on release
 * either flings it past the left or right edge of its parent or springs it back to its start.
 * onTouch moves the card on each ACTION_MOVE and reports a progress from -1 to 1 to the Callback.
 * ACTION_UP hands off to onRelease, which picks a fling, a return or a tap by comparing the card's
 * centre with the quarter and three-quarter marks of the parent width. swipeLeft and swipeRight
 * fling the card from code through the same animateOut, and the animating flag stops them from
 * starting a second fling.
 */
package com.ellarex.facetoface.customload;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class CardSwipeListener implements View.OnTouchListener {
    private static final String TAG = CardSwipeListener.class.getSimpleName();
    private final int sideLeft = 0;
    private final int sideRight = 1;
    private final float startX;
    private final float startY;
    private final Object data;
    private final float halfWidth;
    private final int parentWidth;
    /**
     * Current card position as moved by drags; 0 doubles as "not yet read", so the next
     * ACTION_DOWN reloads a zero value from the view.
     */
    private float cardX;
    private float cardY;
    /**
     * -1 means no finger is tracked, as hasActivePointer checks.
     */
    private int pointerId = -1;
    private float touchDownX;
    private float touchDownY;
    private int width;
    private int height;
    private View card = null;
    private Callback callback;
    private float maxAngle;
    /**
     * Which half of the card was grabbed: sideLeft for the upper half, sideRight for the lower; it
     * flips the sign of both the drag rotation and the exit tilt.
     */
    private int side;
    /**
     * Set by animateOut and cleared only when that fling animation ends; swipeLeft and swipeRight
     * do nothing while it is true.
     */
    private boolean animating = false;
    /**
     * Cosine of 45 degrees, about 0.7071, used by exitMargin.
     */
    private float cosTilt = (float) Math.cos(Math.toRadians(45));

    /**
     * Reads the position, size and parent width once, so the view must already be laid out inside
     * a ViewGroup parent; later layout changes are not seen.
     */
    public CardSwipeListener(View view, Object data, float maxAngle, Callback callback) {
        card = view;

        startX = view.getX();
        startY = view.getY();

        height = view.getHeight();
        width = view.getWidth();

        halfWidth = width / 2.0f;

        this.data = data;

        parentWidth = ((ViewGroup) view.getParent()).getWidth();
        this.maxAngle = maxAngle;

        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // The event's coordinates are relative to the card view. If reading them throws,
                // the failure is logged and the previous touch-down point and side are kept.
                pointerId = event.getPointerId(0);
                float x = 0;
                float y = 0;
                boolean success = false;
                try {
                    x = event.getX(pointerId);
                    y = event.getY(pointerId);
                    success = true;
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "Exception in onTouch(view, event) : " + pointerId, e);
                }

                if (success) {
                    touchDownX = x;
                    touchDownY = y;

                    if (cardX == 0) {
                        cardX = card.getX();
                    }

                    if (cardY == 0) {
                        cardY = card.getY();
                    }

                    // Integer half of the height decides the side: with height 400, a grab at y
                    // 150 is sideLeft and one at y 250 is sideRight.
                    if (y < height / 2) {
                        side = sideLeft;
                    } else {
                        side = sideRight;
                    }
                }
                // Keeps the parent from intercepting the rest of the gesture, for example to
                // scroll, until ACTION_UP or ACTION_CANCEL releases it.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }

            case MotionEvent.ACTION_UP: {
                pointerId = -1;
                onRelease();
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Cancel drops the pointer without calling onRelease, so the card stays wherever
                // the drag left it.
                pointerId = -1;
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Extract the index of the pointer that left the touch sensor
                int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == this.pointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    this.pointerId = event.getPointerId(newPointerIndex);
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = event.findPointerIndex(pointerId);
                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);

                // Because the card is moved by each delta, the finger stays near touchDownX and
                // touchDownY in the card's own coordinates, so dx and dy are the movement since
                // the last move event and can be added to cardX and cardY.
                float dx = x - touchDownX;
                float dy = y - touchDownY;

                cardX = cardX + dx;
                cardY = cardY + dy;

                // Rotation grows linearly with distance from the start: with maxAngle 15,
                // parentWidth 1000 and the card 250 px right of startX it is 30 * 250 / 1000 = 7.5
                // degrees, reaching twice maxAngle after a full parent width.
                float rotation = (maxAngle * 2) * (cardX - startX) / parentWidth;

                //  If the card was grabbed in its lower half - reverse the rotation.
                if (side == sideRight) {
                    rotation = -rotation;
                }

                card.setX(cardX);
                card.setY(cardY);
                card.setRotation(rotation);

                callback.onProgress(getProgress());
                break;
            }
        }

        // Returning true consumes every event, which keeps the later MOVE and UP events of the
        // gesture coming to this listener.
        return true;
    }

    /**
     * Maps the card centre linearly onto -1..1 between the two thresholds, clamped by the beyond
     * checks. With parentWidth 1000 the thresholds are 250 and 750; halfWidth 150 and cardX 450
     * give a centre of 600, (600 - 250) / 500 = 0.7, and 0.7 * 2 - 1 = 0.4, while a centre of 500
     * gives 0.
     */
    private float getProgress() {
        if (isBeyondLeft()) {
            return -1;
        } else if (isBeyondRight()) {
            return 1;
        }

        float progress = ((cardX + halfWidth) - leftThreshold()) / (rightThreshold() - leftThreshold());

        return progress * 2 - 1;
    }


    /**
     * Beyond a threshold the card flings out in 100 ms toward the y given by exitOffset and
     * progress -1 or 1 is reported; otherwise it animates back to its start with an overshoot,
     * progress 0 is reported and a tiny move counts as a tap.
     */
    private boolean onRelease() {
        boolean remove = false;
        final long duration = 100;

        if (isBeyondLeft()) {
            animateOut(true, exitOffset(-width), duration);
            callback.onProgress(-1);
        } else if (isBeyondRight()) {
            animateOut(false, exitOffset(parentWidth), duration);
            callback.onProgress(1);
        } else {
            // Measured before cardX is reset, so it is the horizontal distance the drag covered.
            float moveDiff = Math.abs(cardX - startX);
            // Zeroing these makes the next ACTION_DOWN read the card position afresh.
            cardX = 0;
            cardY = 0;
            touchDownX = 0;
            touchDownY = 0;
            card.animate()
                    .setDuration(200)
                    .setInterpolator(new OvershootInterpolator(1.5f))
                    .x(startX)
                    .y(startY)
                    .rotation(0);

            callback.onProgress(0);

            // a movement of less than 4px is treated as a tap
            if (moveDiff < 4) {
                callback.onTap(data);
            }
        }

        return remove;
    }

    private boolean isBeyondLeft() {
        return cardX + halfWidth < leftThreshold();
    }

    private boolean isBeyondRight() {
        return cardX + halfWidth > rightThreshold();
    }

    /**
     * Both thresholds are in parent coordinates and are compared with the card centre, cardX +
     * halfWidth.
     */
    public float leftThreshold() {
        return parentWidth / 4.0f;
    }

    public float rightThreshold() {
        return parentWidth * 3 / 4.0f;
    }

    /**
     * Moves the card fully past the chosen edge plus exitMargin, to the given y and the tilt
     * angle; for a card 300 wide the left target x is -300 - 124 = -424. When the animation ends
     * it calls onSwipeFinished, then onSwipedLeft or onSwipedRight with the card's data, and only
     * then clears animating.
     */
    public void animateOut(final boolean left, float y, long duration) {
        animating = true;
        float newX = left ? -width - exitMargin() : parentWidth + exitMargin();
        card.animate()
                .setDuration(duration)
                .setInterpolator(new AccelerateInterpolator())
                .x(newX)
                .y(y)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (left) {
                            callback.onSwipeFinished();
                            callback.onSwipedLeft(data);
                        } else {
                            callback.onSwipeFinished();
                            callback.onSwipedRight(data);
                        }
                        animating = false;
                    }
                })
                .rotation(tilt(left));
    }

    public void swipeLeft() {
        swipeLeft(200);
    }

    /**
     * Flings from code toward the card's start y; ignored while a fling is running, so repeated
     * calls give one set of callbacks.
     */
    public void swipeLeft(long duration) {
        if (!animating) {
            animateOut(true, startY, duration);
        }
    }

    public void swipeRight() {
        swipeRight(200);
    }

    public void swipeRight(long duration) {
        if (!animating) {
            animateOut(false, startY, duration);
        }
    }

    /**
     * @return the y at which the card leaves, extrapolated from its start and current position
     */
    private float exitOffset(int parentDimension) {
        // The line runs through the start point and the current point, and its y is read at x =
        // parentDimension, which is -width for a left exit and parentWidth for a right one, so the
        // card keeps the direction of the drag as it leaves.
        float[] xs = {startX, cardX};
        float[] ys = {startY, cardY};
        LinearRegression line = new LinearRegression(xs, ys);

        return (float) line.slope() * parentDimension + (float) line.intercept();
    }

    /**
     * @param left true if tilt to the left
     * @return rotation in degrees for a quit swipe.
     */
    private float tilt(boolean left) {
        // Scales with the room right of the start: with maxAngle 15, parentWidth 1000 and startX
        // 100 it is 30 * 900 / 1000 = 27 degrees, and then the grabbed half and the direction set
        // its sign.
        float rot = 2 * maxAngle * (parentWidth - startX) / parentWidth;
        if (side == sideRight) { // flip rotation side
            rot = -rot;
        }
        return left ? -rot : rot;
    }

    /**
     * The minimum distance outside the width of the card that it should be moved past when swiped out
     */
    private float exitMargin() {
        // With width 300 this is 300 / 0.7071 - 300, about 124 px.
        return ((width / cosTilt) - width);
    }

    public boolean hasActivePointer() {
        return pointerId != -1;
    }

    public PointF getPosition() {
        return new PointF(cardX, cardY);
    }

    /**
     * progress runs from -1 at the left threshold through 0 at rest to 1 at the right;
     * onSwipeFinished always comes just before onSwipedLeft or onSwipedRight.
     */
    protected interface Callback {

        void onSwipedLeft(Object data);

        void onSwipedRight(Object data);

        void onProgress(float progress);

        void onTap(Object data);

        void onSwipeFinished();
    }
}
