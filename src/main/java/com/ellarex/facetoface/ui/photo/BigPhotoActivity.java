/*
 * Shows full-screen images from the URL list in the launch arguments in a swipeable pager,
 * starting at a chosen page and closing when any image is tapped. handleParams copies the list and
 * clamps the start position. initViews then builds the pager on the inner adapter, which reads the
 * same urls list. A page-change listener keeps an "n/total" counter in step, and the counter is
 * hidden when there is at most one image.
 */
package com.ellarex.facetoface.ui.photo;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.params.BigPhotoArgs;
import com.ellarex.library.net.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：左右滑动查看 BigPhotoArgs 中的图片，从指定位置开始，点击图片关闭。
 */
public class BigPhotoActivity extends BaseFragmentActivity<BigPhotoArgs> {

    private ViewPager viewPager;
    private TextView tvIndex;

    /**
     * Starts empty so that missing params leave the pager with zero pages and the counter hidden.
     */
    private List<String> urls = new ArrayList<>();
    private int startPosition;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_big_photo;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleParams(BigPhotoArgs params) {
        if (params != null) {
            if (params.urls != null) {
                // A copy, so later changes to the caller's list cannot change what getCount
                // reports.
                urls = new ArrayList<>(params.urls);
            }
            startPosition = params.position;
        }
        // An out-of-range position falls back to the first page, e.g. position 5 with 3 urls
        // becomes 0; with no urls any position becomes 0.
        if (startPosition < 0 || startPosition >= urls.size()) {
            startPosition = 0;
        }
    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.big_photo_viewpager);
        tvIndex = (TextView) findViewById(R.id.big_photo_tv_index);
        viewPager.setAdapter(new PhotoAdapter());
        // false jumps straight to the start page without a scroll animation.
        viewPager.setCurrentItem(startPosition, false);
        // Sets the counter for the start page directly, so it is right before any page change
        // happens.
        updateIndex(startPosition);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
    }

    private void updateIndex(int position) {
        if (urls.size() > 1) {
            tvIndex.setVisibility(View.VISIBLE);
            // Shown one-based, e.g. page index 0 of 3 images reads "1/3".
            tvIndex.setText((position + 1) + "/" + urls.size());
        } else {
            tvIndex.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {
    }

    @Override
    protected void onNetworkRestored() {
    }

    /**
     * Builds one ImageView per page and removes it again when the page is destroyed; the view
     * itself is the page key, so isViewFromObject compares identity.
     */
    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap on an image closes the whole screen.
                    finish();
                }
            });
            // The placeholder and error drawables come from two separate AppUtils.randomPhotoIcon
            // calls.
            Glide.with(BigPhotoActivity.this)
                    .load(urls.get(position))
                    .placeholder(AppUtils.randomPhotoIcon())
                    .error(AppUtils.randomPhotoIcon())
                    .into(imageView);
            // The view must be added to the container here, because destroyItem later removes the
            // same object returned below.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
