/*
 * Supplies the banner item view by inflating R.layout.item_banner, leaving load2 to subclasses
 * such as GlideImageLoader.
 */
package com.ellarex.facetoface.ui.detail.banner.loader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ellarex.facetoface.R;

public abstract class ImageLoader implements ImageLoaderInterface<View> {

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_banner, null);
    }
}
