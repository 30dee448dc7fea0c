/*
 * A Glide bitmap transformation that cuts out the centred square of a bitmap, scales it to the
 * output width and paints it as an anti-aliased disc into a bitmap taken from the pool when one is
 * available.
 */
package com.ellarex.facetoface.customload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleTransformation extends BitmapTransformation {

    public CircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform, outWidth, outHeight);
    }

    private static Bitmap cropCircle(BitmapPool pool, Bitmap source, int width, int height) {
        if (source == null) return null;

        // A 400 x 300 source gives size 300 and origin (50, 0), the middle 300 x 300 square.
        int size = Math.min(source.getWidth(), source.getHeight());

        // The crop origin centres a square of the shorter side. createBitmap throws unless x +
        // size and y + size fit inside the source.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // The square is scaled to width in both directions, so the disc's diameter follows
        // outWidth, while outHeight only sets the size of the result bitmap.
        Bitmap squared = Bitmap.createScaledBitmap(
                Bitmap.createBitmap(source, x, y, size, size), width, width, true);

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP repeats edge pixels outside the shader bitmap; the circle of radius width / 2
        // centred at (r, r) stays inside the scaled square.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = width / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
