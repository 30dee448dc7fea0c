/*
 * A singleton front end to Glide that loads the url from an ImageOptions as a bitmap into its
 * ImageView, using the options' placeholder, error resource and transformation. The Context,
 * Fragment and FragmentActivity overloads differ only in which RequestManager Glide.with returns,
 * which ties the request to that component's lifecycle. The RequestManager overload also reports
 * the outcome to a LoadCallback. The cache methods call the Glide instance directly.
 */
package com.ellarex.library.image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ImageLoader instance;

    private ImageLoader() {

    }

    /**
     * The unlocked check skips synchronisation once the instance exists, and the second check
     * inside the lock stops two threads from each creating one.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private void loadInto(RequestManager requestManager, ImageOptions imageOptions) {
        requestManager
                .load(imageOptions.getUrl())
                .asBitmap()
                .placeholder(imageOptions.getPlaceholder())
                .error(imageOptions.getError())
                .transform(imageOptions.getTransformation())
                .into(imageOptions.getImageView());
    }

    /**
     * Context
     *
     * @param context      图片用的context
     * @param imageOptions 图片属性
     */
    public void load(Context context, ImageOptions imageOptions) {
        loadInto(Glide.with(context), imageOptions);
    }

    /**
     * Fragment
     *
     * @param fragment     图片用的fragment
     * @param imageOptions 图片属性
     */
    public void load(Fragment fragment, ImageOptions imageOptions) {
        loadInto(Glide.with(fragment), imageOptions);
    }

    /**
     * Activity
     *
     * @param activity     图片用的activity
     * @param imageOptions 图片属性
     */
    public void load(FragmentActivity activity, ImageOptions imageOptions) {
        loadInto(Glide.with(activity), imageOptions);
    }

    /**
     * RequestManager
     *
     * @param requestManager 图片用的RequestManager
     * @param imageOptions   图片属性
     */
    public void load(RequestManager requestManager, ImageOptions imageOptions, final LoadCallback callback) {
        requestManager
                .load(imageOptions.getUrl())
                .asBitmap()
                .placeholder(imageOptions.getPlaceholder())
                .error(imageOptions.getError())
                .transform(imageOptions.getTransformation())
                .listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model,  Target target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                        // Returning false leaves the event to Glide, so the error drawable or the
                        // loaded image is still set on the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model,  Target target, boolean isFirstResource, boolean isFromMemoryCache) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }
                })
                .into(imageOptions.getImageView());
    }

    /**
     * 清除内存缓存
     *
     * @param context 图片用的context
     */
    public void clearMemoryCache(Context context) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 清除Disk缓存
     *
     * @param context 图片用的context
     */
    public void clearDiskCache(Context context) {
        // Glide requires clearDiskCache to run off the main thread, because it does file work.
        Glide.get(context).clearDiskCache();
    }

    public interface LoadCallback {
        void onSuccess();

        void onFailure();
    }

}
