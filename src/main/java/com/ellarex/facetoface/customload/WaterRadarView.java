/*
 * Draws an animated radar: rings that appear one by one around a centre image, small avatar
 * bitmaps scattered near the centre, and a round picture in the middle loaded through Glide. A
 * background RotateThread posts a counter increment to the UI thread every 500 ms and invalidates;
 * onDraw turns that counter into the number of rings to show. startAnimation starts the thread,
 * detaching from the window stops it, and attaching again restarts it.
 */
package com.ellarex.facetoface.customload;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ellarex.facetoface.R;

import java.util.ArrayList;
import java.util.List;

public class WaterRadarView extends View {
    float viewWidth;
    float viewHeight;

    private void initPaints() {
        bitmapPaint = new Paint();
        ringPaint = new Paint();

        ringPaint.setColor(ringColor);
        ringPaint.setAntiAlias(true);

        rotateMatrix = new Matrix();

        if (defaultResId != 0) {
            loadResourceImage(defaultResId);
        }
    }

    /**
     * Read by RotateThread off the UI thread, hence volatile.
     */
    private volatile boolean running = false;
    private boolean resumeOnAttach = false;
    private int rotation = 0;
    private float imageSize = 150;
    private float ringWidth = 2;
    private int ringColor = 0xFFFF0000;
    private int ringCount = 6;

    private int screenWidth;

    private Paint bitmapPaint;
    private Paint ringPaint;

    private Bitmap urlBitmap;
    private Bitmap resourceBitmap;
    private Matrix rotateMatrix;

    private volatile RotateThread rotateThread;
    private int defaultResId;

    /**
     * drawRings picks these at random, by index 0 to 4, as the x and y of each avatar.
     */
    private float[] offsets = new float[]{50, 100, -100, 150, -150};
    private List<Bitmap> avatars = new ArrayList<>();
    /**
     * The loaded bitmap goes to urlBitmap, which onDraw prefers over the default image.
     */
    public void setmImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        loadUrlImage(this.imageUrl);
    }

    private String imageUrl;

    private LinearInterpolator alphaInterpolator;
    private DecelerateInterpolator radiusInterpolator;

    public WaterRadarView(Context context) {
        this(context, null);
    }

    public WaterRadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterRadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values are read by index into the RadarView styleable array, so their meaning follows
        // the order of that styleable's attributes; missing ones keep the field defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadarView, defStyle, 0);
        this.imageSize = a.getDimension(0, imageSize);
        this.ringWidth = a.getDimension(2, ringWidth);
        this.ringColor = a.getColor(3, ringColor);
        this.defaultResId = a.getResourceId(8, 0);
        a.recycle();

        alphaInterpolator = new LinearInterpolator();
        radiusInterpolator = new DecelerateInterpolator();

        WindowManager manager = ((WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE));
        screenWidth = manager.getDefaultDisplay().getWidth();
        // Runs after the attributes are read so that ringColor and defaultResId are already set.
        initPaints();

        // Four avatars are loaded, which covers drawRings, whose index i - 1 goes no higher than 3
        // with six rings.
        Bitmap avatar1=((BitmapDrawable) getResources().getDrawable(R.drawable.male1)).getBitmap();
        Bitmap avatar2=((BitmapDrawable) getResources().getDrawable(R.drawable.male2)).getBitmap();
        Bitmap avatar3=((BitmapDrawable) getResources().getDrawable(R.drawable.male3)).getBitmap();
        Bitmap avatar4=((BitmapDrawable) getResources().getDrawable(R.drawable.male4)).getBitmap();
        avatars.add(avatar1);
        avatars.add(avatar2);
        avatars.add(avatar3);
        avatars.add(avatar4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(viewWidth / 2, viewHeight / 2);
        // With the default six rings, rotation % ringCount cycles from 0 to 5, so at one step per
        // 500 ms the rings build up and restart every three seconds.
        drawRings(canvas, rotation % ringCount);
        // Shifts the origin so that an imageSize square drawn at (0, 0) is centred on the view.
        canvas.translate(-imageSize / 2, -imageSize / 2);

        if (urlBitmap != null) {
            bitmapPaint.reset();
            canvas.drawBitmap(urlBitmap, 0, 0, bitmapPaint);
        } else if (resourceBitmap != null) {
            bitmapPaint.reset();
            canvas.drawBitmap(resourceBitmap, 0, 0, bitmapPaint);
        }
    }

    /**
     * Draws aperture - 1 rings that fade outward and are spaced by a decelerating curve; an
     * aperture of 0 or 1 draws none. With ringCount 6, ring i has alpha (6 - i) / 5 * 255, so 255
     * then 204, and radius (1 - (1 - i / 5)^2) times (imageSize / 2 + screenWidth / 2 - 200); for
     * imageSize 150 and screenWidth 1080, ring 1 gets 0.36 * 415, about 149 px.
     */
    private void drawRings(Canvas canvas, int aperture) {
        float alpha = 0;
        for (int i = 1; i < aperture; i++) {
            ringPaint.setColor(ringColor);
            alpha = Math.min(255, alphaInterpolator.getInterpolation((ringCount - i) * 1.0f / (ringCount - 1)) * 255);
            ringPaint.setAlpha((int) alpha);
            canvas.drawCircle(0, 0, radiusInterpolator.getInterpolation(i * 1.0f / (ringCount - 1)) * (imageSize / 2 + screenWidth / 2 - 200), ringPaint);
            int a = (int) (Math.random() * 5);
            int b = (int) (Math.random() * 5);
            // New offsets are drawn on every frame, so each avatar jumps to a new spot on each
            // redraw.
            canvas.drawBitmap(avatars.get(i - 1), offsets[a], offsets[b], null);
        }
    }

    public void startAnimation() {
        // A new thread replaces rotateThread, and an older thread still looping exits because it
        // is no longer the current one.
        if (!running) {
            running = true;
            rotateThread = new RotateThread();
            rotateThread.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a running animation is marked to resume on the next attach.
        if (running) {
            running = false;
            resumeOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    class RotateThread extends Thread {
        @Override
        public void run() {
            // post runs the increment on the UI thread, so rotation is changed only there.
            while (running && rotateThread == this) {
                post(new Runnable() {
                    @Override
                    public void run() {

                        rotation++;
                        rotateMatrix.setRotate(rotation, 0, 0);
                        invalidate();
                    }
                });
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The ImageView is never attached; it only gives the Glide target a size of imageSize, and
     * setResource is overridden to keep the bitmap in a field instead of showing it. Nothing
     * invalidates here, so the image appears on the next redraw.
     */
    private void loadResourceImage(int resId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(((int) imageSize), ((int) imageSize)));

        Glide.with(getContext()).load(resId).asBitmap().centerCrop().transform(new CircleTransformation(getContext())).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                resourceBitmap = resource;
            }
        });
    }

    private void loadUrlImage(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(((int) imageSize), ((int) imageSize)));
        Glide.with(getContext()).load(url).asBitmap().centerCrop().transform(new CircleTransformation(getContext())).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                urlBitmap = resource;
            }
        });
    }
}
