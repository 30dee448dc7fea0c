/*
 * A Glide Transformation that crops a bitmap to its centred square and draws that square as an
 * anti-aliased circle. The output bitmap is taken from Glide's BitmapPool when one of that size is
 * free and returned to that pool through the resource it wraps.
 */
package com.ellarex.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 *     desc   : 图片裁剪为圆形
*/
public class CropCircleTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;

    public CropCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropCircleTransformation(BitmapPool pool) {
        this.bitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // For a 200×100 source, size is 100, x is 50 and y is 0, so the middle 100×100 square is
        // kept.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // Reuses a pooled ARGB_8888 bitmap of the square size when one is free and allocates a new
        // one otherwise.
        Bitmap squared = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (squared == null) {
            squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(squared);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            // Shifting the shader by −x, −y aligns the square's top-left with the canvas origin;
            // with x = 50 the source's columns 50 to 149 fill the circle.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The circle is centred in the square and touches its edges: size 100 gives radius and
        // centre 50.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // The resource hands the bitmap back to the pool when Glide releases it.
        return BitmapResource.obtain(squared, bitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key; it is constant because the transformation takes no
        // parameters.
        return "CropCircleTransformation()";
    }
}
