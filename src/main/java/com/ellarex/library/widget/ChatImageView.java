/*
 * Rounds the image's corners by rebuilding a rounded-rectangle path at each size change and
 * clipping onDraw to it. The 8dp radius is turned into pixels once, in the constructor.
 */
package com.ellarex.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Image of a chat message: the picture is clipped to a rounded rectangle like a message bubble.
 */
public class ChatImageView extends ImageView {

    private static final float CORNER_RADIUS_DP = 8f;

    /**
     * Reused on every size change, so drawing allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public ChatImageView(Context context) {
        this(context, null);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP,
                context.getResources().getDisplayMetrics());
        // Views made in code default to centre crop; inflated views keep the scale type from their
        // XML or the widget's default.
        if (attrs == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        // The path spans the whole view, padding included.
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before a size is known the path is empty, and clipping to it would hide the image.
        if (getWidth() > 0 && getHeight() > 0) {
            // Saved and restored so the clip does not reach any drawing done after the image.
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}
