/*
 * Wraps a pager and a bottom-right page counter such as "2/5" into a carousel that can advance on
 * its own, with each tap reporting the tapped position. The chained setters only store the image
 * list, loader, listener and auto-play flag. Nothing reaches the screen until start() builds a
 * fresh adapter from them, so start() must come after the setters and again after any later
 * change. Auto-advance is one main-thread Runnable that reposts itself every three seconds. Every
 * scheduling path removes it first, so only one chain is ever pending, and detaching from the
 * window cancels it.
 */
package com.ellarex.facetoface.ui.detail.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellarex.facetoface.data.model.VideoOrImage;
import com.ellarex.facetoface.ui.detail.banner.listener.OnPageListener;
import com.ellarex.facetoface.ui.detail.banner.loader.ImageLoaderInterface;
import com.ellarex.facetoface.ui.detail.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一页一张图片（视频显示封面并叠加播放标记），右下角显示页码，可自动轮播。
 * 点击某一页时通过 OnPageListener 回调该页的位置。
 */
public class Banner extends FrameLayout {

    /**
     * Milliseconds both before the first automatic advance and between later ones.
     */
    private static final int DEFAULT_DELAY = 3000;

    private BannerViewPager viewPager;
    private TextView indicatorView;

    private final List<Object> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnPageListener pageListener;
    private boolean autoPlay = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Moves one page forward and wraps to the first: with 3 images on position 2, (2 + 1) % 3
     * gives 0. It reposts itself only while auto-play is on and there are at least two images, so
     * turning auto-play off ends the chain at its next run.
     */
    private final Runnable autoTask = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (autoPlay && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, DEFAULT_DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds both children in code: the pager goes in first to fill the frame, so the counter
     * added after it is drawn on top.
     */
    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorView = new TextView(context);
        indicatorView.setTextColor(Color.WHITE);
        indicatorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        indicatorView.setBackgroundColor(0x66000000);
        int padding = dp(6);
        // Vertical padding is a third of the horizontal: at density 2, dp(6) is 12 px, so 12 px
        // left and right and 4 px top and bottom.
        indicatorView.setPadding(padding, padding / 3, padding, padding / 3);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(0, 0, dp(12), dp(12));
        // Stays hidden until updateIndicator finds more than one image.
        indicatorView.setVisibility(GONE);
        addView(indicatorView, lp);

        // Keeps the counter in step with swipes as well as with automatic advances.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * Copies the items into the banner's own list, and a null list just empties it; pages already
     * shown keep their old content until start() runs again.
     */
    public Banner setImages(List<?> imageList) {
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnPageListener listener) {
        this.pageListener = listener;
        return this;
    }

    /**
     * 按当前设置建立页面，从第一页开始显示。
     */
    public Banner start() {
        // Drops any pending advance so repeated start() calls do not stack two chains.
        handler.removeCallbacks(autoTask);
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(0, false);
        // Passes the pager's setScrollable whether there is more than one image.
        viewPager.setScrollable(images.size() > 1);
        updateIndicator(0);
        startAutoPlay();
        return this;
    }

    /**
     * Public so callers can resume advancing, for example after a pause; it schedules nothing with
     * auto-play off or fewer than two images.
     */
    public void startAutoPlay() {
        handler.removeCallbacks(autoTask);
        if (autoPlay && images.size() > 1) {
            handler.postDelayed(autoTask, DEFAULT_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending advance so the handler stops moving a pager that is no longer on
        // screen.
        handler.removeCallbacks(autoTask);
        super.onDetachedFromWindow();
    }

    /**
     * Shows the 1-based position over the total: position 0 of 4 reads "1/4". With zero or one
     * image the counter is hidden.
     */
    private void updateIndicator(int position) {
        int count = images.size();
        if (count > 1) {
            indicatorView.setVisibility(VISIBLE);
            indicatorView.setText((position + 1) + "/" + count);
        } else {
            indicatorView.setVisibility(GONE);
        }
    }

    /**
     * Converts dp to pixels and rounds to nearest: 12 dp at density 1.5 is 18.0 + 0.5, truncated
     * to 18.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 一页的图片地址：VideoOrImage 取封面，其他对象原样交给加载器。
     */
    private static Object pathOf(Object item) {
        if (item instanceof VideoOrImage) {
            return ((VideoOrImage) item).getBitmapUrl();
        }
        return item;
    }

    /**
     * Reads the banner's live image list for both count and content, and uses each page's own
     * FrameLayout as its key, which is why isViewFromObject compares by identity.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = container.getContext();
            FrameLayout page = new FrameLayout(context);
            // Uses the loader's view only when it is an ImageView; with no loader, or any other
            // view, a center-cropped ImageView takes its place.
            View content = imageLoader != null ? imageLoader.createView(context) : null;
            ImageView imageView;
            if (content instanceof ImageView) {
                imageView = (ImageView) content;
            } else {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                content = imageView;
            }
            page.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Object item = images.get(position);
            // Without a loader the page keeps an empty ImageView.
            if (imageLoader != null) {
                imageLoader.load2(context, pathOf(item), imageView, null);
            }
            if (item instanceof VideoOrImage && ((VideoOrImage) item).isVideo()) {
                // 视频页叠加一个播放标记
                ImageView playMark = new ImageView(context);
                playMark.setImageResource(android.R.drawable.ic_media_play);
                page.addView(playMark, new LayoutParams(dp(48), dp(48), Gravity.CENTER));
            }
            // The position is captured when the page is created and sent to the listener on every
            // tap.
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageListener != null) {
                        pageListener.onPageChanged(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the FrameLayout that instantiateItem returned and added, so removing
            // it undoes that add.
            container.removeView((View) object);
        }
    }
}
