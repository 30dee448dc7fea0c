/*
 * Draws an animated download indicator inside a ring. onDraw picks a drawing branch by state and
 * places each shape by fraction. startDownload runs a 1500 ms intro in state 0 that turns an arrow
 * into a dot rising out of the ring above a flat line. When the intro ends, state becomes 1 and
 * startLoop replays a linear cycle that restarts itself each time, sweeping a progress arc and a
 * flattening wave. Animator update listeners write fraction and invalidate, and onDraw only reads
 * it. All geometry comes from onSizeChanged, so drawing needs a laid-out size.
 */
package com.ellarex.playerlibrary.gsyvideoplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.ellarex.playerlibrary.R;

public class ENDownloadView extends View {

    private Paint strokePaint;
    private Paint bgStrokePaint;
    private Paint textPaint;

    private float viewWidth;
    private float viewHeight;
    private float centerX;
    private float centerY;
    private float waveOffset;
    private float radius;
    private float iconSize;
    private float step;
    /**
     * During the loop, downloadedSize is derived as fraction times totalSize when the unit is not
     * NONE and totalSize is positive.
     */
    private double downloadedSize;
    private double totalSize;

    private RectF circleRect;
    private RectF clipRect;
    private Path wavePath;
    private int textSizeBase;
    /**
     * Written by the running animator's update listener and read by onDraw to place every shape.
     */
    private float fraction;

    public enum DownloadUnit {
        GB,
        MB,
        KB,
        B,
        NONE
    }

    /**
     * The unit starts as B. NONE turns off both size text and size tracking.
     */
    private static final DownloadUnit defaultUnit = DownloadUnit.B;
    private DownloadUnit unit;
    private int duration;
    private OnDownloadStateListener stateListener;

    ValueAnimator animator;
    /**
     * Selects the onDraw branch, 0 to 3. startDownload sets 0 and the intro's end sets 1.
     */
    private int state;

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int lineColor, bgLineColor;
        int textColor;
        int lineWidth, bgLineWidth;
        int textSizeBase;
        // Defaults are white lines over a dark ring, 9px strokes and 14px text. Widths and text
        // size are read as plain integers, so they are pixels.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.download);
        lineColor = t.getColor(R.styleable
                .download_download_line_color, Color.WHITE);
        bgLineColor = t.getColor(R.styleable
                .download_download_bg_line_color, 0xff3a3f45);
        textColor = t.getColor(R.styleable
                .download_download_text_color, Color.WHITE);
        lineWidth = t.getInteger(R.styleable
                .download_download_line_width, 9);
        bgLineWidth = t.getInteger(R.styleable
                .download_download_bg_line_width, 9);
        textSizeBase = t.getInteger(R.styleable
                .download_download_text_size, 14);
        t.recycle();

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(lineWidth);
        strokePaint.setColor(lineColor);

        bgStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgStrokePaint.setStyle(Paint.Style.STROKE);
        bgStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        bgStrokePaint.setStrokeWidth(bgLineWidth);
        bgStrokePaint.setColor(bgLineColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSizeBase);
        textPaint.setTextAlign(Paint.Align.CENTER);
        wavePath = new Path();

        this.textSizeBase = textSizeBase;
        state = 0;
        unit = defaultUnit;


        // Length in ms of each loop cycle; the intro uses a fixed 1500 ms.
        duration = 2 * 1000;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.viewWidth = w;
        this.viewHeight = h;
        centerX = this.viewWidth / 2f;
        centerY = this.viewHeight / 2f;
        // Every size scales with width. For example, w=120 gives radius 50, iconSize about 16.7,
        // step about 6.1, and a starting waveOffset 10 steps left of center, about -1.1.
        radius = 5f * viewWidth / 12;
        iconSize = radius / 3;
        step = 4.4f * iconSize / 12;
        waveOffset = centerX - 10 * step;

        circleRect = new RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        );
        // A band 12 steps wide around the center, about 23.3 to 96.7 for w=120, that limits the
        // wave horizontally.
        clipRect = new RectF(centerX - 6 * step, 0, centerX + 6 * step, viewHeight);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (state) {
            case 0:
                // The shaft shortens from both ends. At 0.4 both ends meet at
                // centerY-0.3*iconSize, where the next phase's dot appears.
                if (fraction <= 0.4) {
                    canvas.drawCircle(centerX, centerY, radius, bgStrokePaint);
                    canvas.drawLine(centerX - iconSize, centerY, centerX, centerY + iconSize, strokePaint);
                    canvas.drawLine(centerX, centerY + iconSize, centerX + iconSize, centerY, strokePaint);
                    canvas.drawLine(centerX, centerY + iconSize - 1.3f * iconSize / .4f * fraction, centerX, centerY - 1.6f * iconSize + 1.3f * iconSize / .4f * fraction, strokePaint);
                } else if (fraction <= 0.6) {
                    canvas.drawCircle(centerX, centerY, radius, bgStrokePaint);
                    canvas.drawCircle(centerX, centerY - 0.3f * iconSize, 2, strokePaint);
                    canvas.drawLine(centerX - iconSize - 1.2f * iconSize / .2f * (fraction - .4f), centerY
                            , centerX, centerY + iconSize - iconSize / .2f * (fraction - .4f)
                            , strokePaint);
                    canvas.drawLine(centerX, centerY + iconSize - iconSize / .2f * (fraction - .4f)
                            , centerX + iconSize + 1.2f * iconSize / .2f * (fraction - .4f), centerY
                            , strokePaint);
                } else if (fraction <= 1) {
                    canvas.drawCircle(centerX, centerY, radius, bgStrokePaint);
                    canvas.drawCircle(centerX, centerY - 0.3f * iconSize - (radius - 0.3f * iconSize) / .4f * (fraction - .6f), 2, strokePaint);
                    canvas.drawLine(centerX - 2.2f * iconSize, centerY
                            , centerX + 2.2f * iconSize, centerY
                            , strokePaint);
                } else {
                    // The dot, now radius 3, keeps rising 3*iconSize for each unit of fraction
                    // above 1.
                    canvas.drawCircle(
                            centerX,
                            centerY,
                            radius,
                            bgStrokePaint);
                    canvas.drawCircle(
                            centerX,
                            centerY - radius - 3 * iconSize * (fraction - 1),
                            3,
                            strokePaint);
                    canvas.drawLine(
                            centerX - 2.2f * iconSize, centerY,
                            centerX + 2.2f * iconSize, centerY, strokePaint);

                }
                break;
            case 1:
                // Text grows from 0 to textSizeBase over the first fifth of each cycle and then
                // keeps its last size.
                if (fraction <= 0.2) {
                    textPaint.setTextSize(textSizeBase / .2f * fraction);
                }
                canvas.drawCircle(centerX,
                        centerY,
                        radius, bgStrokePaint);

                // Sweeps clockwise from the top, so a fraction of 0.25 draws 90 degrees.
                canvas.drawArc(circleRect, -90, 359.99f * fraction, false, strokePaint);

                wavePath.reset();
                // The wave scrolls 2px per frame. Past centerX-6*step it jumps back 4 steps, which
                // is one full up-and-down period, so the shape lines up across the jump.
                waveOffset += 2;
                if (waveOffset > centerX - 6 * step) {
                    waveOffset = centerX - 10 * step;
                }
                wavePath.moveTo(waveOffset, centerY);
                // Four 4-step periods make a 16-step path starting between centerX-10*step and
                // centerX-6*step, so it always spans the 12-step clip band. The amplitude
                // step*(1-fraction) flattens to a line as the cycle ends.
                for (int i = 0; i < 4; i++) {
                    wavePath.rQuadTo(
                            step,
                            -step * (1 - fraction),
                            2 * step, 0);
                    wavePath.rQuadTo(
                            step,
                            step * (1 - fraction),
                            2 * step, 0);
                }

                // save and restore keep the clip from reaching later drawing.
                canvas.save();
                canvas.clipRect(clipRect);
                canvas.drawPath(wavePath, strokePaint);
                canvas.restore();
                if (unit != DownloadUnit.NONE && downloadedSize > 0) {

                }
                break;
            case 2:


                canvas.drawCircle(centerX, centerY, radius, strokePaint);
                // Text shrinks from textSizeBase as fraction grows and is set to 0 past 0.5.
                if (fraction <= 0.5) {
                    textPaint.setTextSize(textSizeBase - textSizeBase / .2f * fraction);
                } else {
                    textPaint.setTextSize(0);
                }

                if (unit != DownloadUnit.NONE && downloadedSize > 0) {
                    // Two decimals plus a lowercase suffix, so 3.5 in MB draws "3.50 mb" below the
                    // center.
                    canvas.drawText(String.format("%.2f", downloadedSize) + unitSuffix(unit), centerX, centerY + 1.4f * iconSize, textPaint);

                }


                // At fraction 0 these segments lie flat on centerY, running from -2.2 to -0.5 to
                // +2.2 iconSize. At 1 they form a check mark through (-1.0, 0), (-0.5, 0.65) and
                // (1.2, -1.3) in iconSize units from the center.
                canvas.drawLine(centerX - 2.2f * iconSize + 1.2f * iconSize * fraction, centerY,
                        centerX - 0.5f * iconSize, centerY + 0.5f * iconSize * fraction * 1.3f
                        , strokePaint);
                canvas.drawLine(centerX - 0.5f * iconSize, centerY + 0.5f * iconSize * fraction * 1.3f,
                        centerX + 2.2f * iconSize - iconSize * fraction, centerY - iconSize * fraction * 1.3f
                        , strokePaint);
                break;
            case 3:
                // Morphs from state 2's finished check mark into the down chevron (-1,0), (0,1),
                // (1,0). A shaft from +1.0 to -1.6 iconSize completes it, the same arrow state 0
                // starts from.
                canvas.drawCircle(centerX, centerY, radius, bgStrokePaint);
                canvas.drawLine(centerX - iconSize, centerY,
                        centerX - 0.5f * iconSize + 0.5f * iconSize * fraction, centerY + 0.65f * iconSize + 0.35f * iconSize * fraction
                        , strokePaint);
                canvas.drawLine(centerX - 0.5f * iconSize + 0.5f * iconSize * fraction, centerY + 0.65f * iconSize + 0.35f * iconSize * fraction,
                        centerX + 1.2f * iconSize - 0.2f * iconSize * fraction, centerY - 1.3f * iconSize + 1.3f * iconSize * fraction
                        , strokePaint);
                canvas.drawLine(centerX - 0.5f * iconSize + 0.5f * iconSize * fraction, centerY + 0.65f * iconSize + 0.35f * iconSize * fraction
                        , centerX - 0.5f * iconSize + 0.5f * iconSize * fraction, centerY + 0.65f * iconSize - 2.25f * iconSize * fraction
                        , strokePaint);
                break;

        }


    }

    public void startDownload() {
        // Listeners are removed before cancel because cancelling a running animator also fires
        // onAnimationEnd, which would switch to state 1 and start a loop.
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }
        state = 0;
        // Drawing reads getAnimatedFraction rather than the animated value, so progress runs on
        // the interpolated fraction.
        animator = ValueAnimator.ofFloat(1, 100f);
        animator.setDuration(1500);
        // Overshoot can push fraction above 1 near the end, which the state-0 intro draws as its
        // last phase.
        animator.setInterpolator(new OvershootInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = 1;

                startLoop();
            }
        });
        animator.start();
    }

    private void startLoop() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }
        // Nothing starts unless state is 1.
        if (state == 1) {
            animator = ValueAnimator.ofFloat(1, 100f);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = animation.getAnimatedFraction();
                    // For example, a totalSize of 200 at fraction 0.25 gives a downloadedSize of
                    // 50.
                    if (unit != DownloadUnit.NONE && totalSize > 0) {
                        downloadedSize = fraction * totalSize;
                    }
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    // Each end builds a fresh animator, so the cycle repeats until reset or
                    // startDownload strips this listener.
                    state = 1;

                    startLoop();
                }
            });
            animator.start();
        }
    }

    public void reset() {
        // Only fields and the animator change here; there is no invalidate, so the view shows the
        // change on its next draw.
        fraction = 0f;
        state = 0;
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }
    }

    private String unitSuffix(DownloadUnit unit) {
        // B and NONE both get " b".
        String suffix = " b";
        switch (unit) {
            case GB:
                suffix = " gb";
                break;
            case MB:
                suffix = " mb";
                break;
            case KB:
                suffix = " kb";
                break;
            case B:
                suffix = " b";
                break;

        }
        return suffix;
    }

    /**
     * 0 during the intro and 1 during the loop.
     */
    public int getCurrentState() {
        return state;
    }

    public void setOnDownloadStateListener(OnDownloadStateListener stateListener) {
        this.stateListener = stateListener;
    }

    interface OnDownloadStateListener {
    }
}
