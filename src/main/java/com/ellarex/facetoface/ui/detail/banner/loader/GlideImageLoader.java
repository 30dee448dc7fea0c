/*
 * Loads an image into an ImageView with Glide and reports the outcome through an optional
 * ImageLoadListener. A random photo icon from AppUtils serves as both placeholder and error image.
 */
package com.ellarex.facetoface.ui.detail.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ellarex.facetoface.common.AppUtils;

public class GlideImageLoader extends ImageLoader {

    /**
     * Callbacks for one load2 request; load2 accepts a null listener and then reports nothing.
     */
    public interface ImageLoadListener {
        void onSuccess();
        void onFailure();
    }

    @Override
    public void load2(Context context, Object path, ImageView imageView, final ImageLoadListener listener) {
        // Using the application context keeps the request from being bound to an Activity's
        // lifecycle.
        Glide.with(context.getApplicationContext())
                .load(path)
                .placeholder(AppUtils.randomPhotoIcon())
                .listener(new RequestListener<Object, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) listener.onSuccess();
                        // Returning false leaves Glide to put the drawable into the target itself.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (listener != null) listener.onFailure();
                        // Returning false lets Glide go on to show the error image.
                        return false;
                    }
                })
                .error(AppUtils.randomPhotoIcon())
                .into(imageView);
    }
}
