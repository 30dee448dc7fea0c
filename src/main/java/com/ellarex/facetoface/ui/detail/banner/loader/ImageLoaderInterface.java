/*
 * Contract for Serializable banner loaders: createView builds an item view, and load2 fills an
 * ImageView from a path, reporting through ImageLoadListener.
 */
package com.ellarex.facetoface.ui.detail.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    /**
     * 加载图片
     */
    void load2(Context context, Object path, ImageView imageView, GlideImageLoader.ImageLoadListener listener);

    /**
     * create ImageView
     */
    T createView(Context context);

}
