/*
 * Draws the text through a repeating three-color horizontal gradient and slides that gradient
 * sideways about every 150 ms, so the title appears to shimmer. onSizeChanged creates the shader
 * once the width is known, and onDraw advances the shader's translation and schedules the next
 * redraw.
 */
package com.ellarex.facetoface.customload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文本标题渐变闪烁效果
 */
public class TextViewSplash extends TextView {
    private Paint paint;
    private LinearGradient gradient;
    private Matrix matrix;
    private int viewWidth;
    private int translateX;

    public TextViewSplash(Context context) {
        super(context, null);
    }

    public TextViewSplash(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TextViewSplash(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is built only once, on the first size change that gives a positive width.
        // Later size changes keep the first width.
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            if (viewWidth > 0) {
                paint = getPaint();
                // One gradient span equals the view width, and REPEAT tiles it, so a shift of any
                // amount still fills the text.
                gradient = new LinearGradient(0, 0, viewWidth, 0, new int[]{Color.BLUE, 0xffffff00, Color.RED}, null, Shader.TileMode.REPEAT);
                paint.setShader(gradient);
                matrix = new Matrix();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The matrix is null until a positive width is known, so no animation runs before then.
        if (matrix != null) {
            // The shift per frame is 1/30 of the width. For a width of 300 it moves 10 pixels each
            // time, and once it passes 600 it jumps back to -300.
            translateX += viewWidth / 30;
            if (translateX > 2 * viewWidth) {
                translateX = -viewWidth;
            }
            matrix.setTranslate(translateX, 0);
            gradient.setLocalMatrix(matrix);
            // Each draw schedules the next one, so the animation runs continuously while the view
            // is being drawn.
            postInvalidateDelayed(150);
        }
    }
}
