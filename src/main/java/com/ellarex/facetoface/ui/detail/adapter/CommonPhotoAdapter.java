/*
 * Pages through a fixed list of ready-made ImageViews. Each view is added to the ViewPager when
 * its page is created and removed when the page is destroyed, and each view serves as its own page
 * key.
 */
package com.ellarex.facetoface.ui.detail.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellarex.library.util.UiUtils;

import java.util.List;

public class CommonPhotoAdapter extends PagerAdapter {

    private List<ImageView> images;

    public CommonPhotoAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = images.get(position);
        // A view that already sits at that child index is removed first, since a view with a
        // parent cannot be added again.
        if (container.getChildAt(position) == imageView)
            container.removeViewAt(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        return UiUtils.isListEmpty(images) ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so changes to the list
        // show up.
        return POSITION_NONE;
    }
}
