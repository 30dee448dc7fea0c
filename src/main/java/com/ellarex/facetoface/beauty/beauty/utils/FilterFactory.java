package com.ellarex.facetoface.beauty.beauty.utils;

import android.content.Context;

import com.ellarex.facetoface.beauty.beauty.core.BeautyFilter;

/**
 * Builds the camera filter of a given type: 1 is the beauty (skin smoothing) filter, any other type
 * draws the camera image as it is.
 */
public class FilterFactory {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_BEAUTY = 1;

    /**
     * Only TYPE_BEAUTY turns smoothing on; TYPE_NONE and any unknown type give the plain camera
     * filter.
     */
    public static BeautyFilter getFilter(int type, Context context) {
        return new BeautyFilter(context, type == TYPE_BEAUTY);
    }
}
