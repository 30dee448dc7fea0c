/*
 * Blurs a bitmap as a Glide transformation. Each constructor ends in the three-argument one, which
 * caps the blur radius at 25 and turns any larger radius into a downscale factor. transform then
 * draws the source, with an optional colour tint, onto a pooled or new bitmap shrunk by that
 * factor. It blurs that bitmap in place with the RenderScript intrinsic blur and scales the result
 * back to the source size. scale and the capped radius are fixed at construction and read by every
 * call.
 */
package com.ellarex.facetoface.ui.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.FloatRange;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    private Context context;

    private float radius;
    private float scale = 1f;
    private int color;
    
    public BlurTransformation(Context context, @FloatRange(from = 0) float radius,
            int color) {
        super(context);
        this.context = context;
        // Radii above 25 are not passed to the blur. Instead the image is shrunk so that the
        // capped blur spreads over the same share of it. For example, radius 50 gives scale 2 with
        // radius 25.
        if (radius > 25) {
            scale = radius / 25;
            this.radius = 25;
        } else {
            this.radius = radius;
        }
        this.color = color;
    }
    
    public BlurTransformation(Context context, @FloatRange(from = 0) float radius) {
        this(context, radius, 0);
    }

	public BlurTransformation(Context context) {
		this(context, 25f);
	}
	
	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
			int outWidth, int outHeight) {
	    // When scale is 1 (any radius up to 25), the bitmap is blurred at full size and the final
	    // rescale is skipped.
	    boolean noScale = scale == 1 ? true : false;
	    int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int scaledWidth;
        int scaledHeight;
        if (noScale) {
            scaledWidth = width;
            scaledHeight = height;
        } else {
            // Casting truncates, so a 401x301 source at scale 2 becomes 200x150.
            scaledWidth = (int) (width / scale);
            scaledHeight = (int) (height / scale);
        }
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas shrinks the full-size drawing of the source to fit the smaller
        // bitmap.
        if (scale != 1) canvas.scale(1 / scale, 1 / scale);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_ATOP paints the colour only where the source pixel has alpha. The default colour 0
        // is fully transparent and leaves pixels unchanged.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        
        RenderScript rs = RenderScript.create(context);
        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());
        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        // Set the blur radius
        script.setRadius(radius);
        // Start the ScriptIntrinisicBlur
        script.forEach(output);
        // Copy the output to the blurred bitmap
        output.copyTo(bitmap);
        // The blurred pixels are already copied into bitmap, so the RenderScript context is
        // released before upscaling.
        rs.destroy();
        if (!noScale) {
            // Filtered upscaling restores the source width and height. The small intermediate
            // bitmap is then recycled, since only result is returned.
            Bitmap result = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            bitmap = result;
        }
        return bitmap;
	}

	@Override
	public String getId() {
		// Glide uses this id to key the transformation. It joins the stored (capped) radius and
		// the colour.
		return new StringBuilder()
				.append("org.ligboy.glide.BlurTransformation")
				.append('-')
				.append(radius)
				.append('-')
				.append(color)
				.toString();
	}

}
