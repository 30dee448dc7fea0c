/*
 * Holds the settings of one image request, built through the nested Builder. The Builder starts
 * from defaults, so callers set only what differs. ImageLoader reads the url, placeholder, error
 * resource, transformation and target view from the built object, which has no setters.
 */
package com.ellarex.library.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.ellarex.library.ImageDefaults;

public class ImageOptions {
    private String url;
    private int placeholderRes;

    private int errorRes;

    private Transformation transformation;

    private Bitmap.Config config;

    private ImageView imageView;

    // 默认已经处理，不需要处理时再去灵活设置
    private ImageOptions(Builder imageOptionsBuilder) {
        this.url = imageOptionsBuilder.url;
        this.placeholderRes = imageOptionsBuilder.placeholderRes;
        this.errorRes = imageOptionsBuilder.errorRes;
        this.transformation = imageOptionsBuilder.transformation;
        this.config = imageOptionsBuilder.config;
        this.imageView = imageOptionsBuilder.imageView;
    }

    public String getUrl() {
        return url;
    }

    public int getPlaceholder() {
        return placeholderRes;
    }

    public int getError() {
        return errorRes;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Each setter returns the builder so calls can be chained before build.
     */
    public static class Builder {
        // 集合默认值
        private String url = null;
        /**
         * Placeholder and error both default to ImageDefaults.Values.full_transform.
         */
        private int placeholderRes = ImageDefaults.Values.full_transform;
        private int errorRes = ImageDefaults.Values.full_transform;
        /**
         * The default transformation returns the resource unchanged, with the id "default", so
         * ImageLoader always passes a non-null transformation unless setTransformation(null) is
         * called.
         */
        private Transformation transformation = new Transformation() {
            @Override
            public Resource transform(Resource resource, int outWidth, int outHeight) {
                return resource;
            }

            @Override
            public String getId() {
                return "default";
            }
        };
        private Bitmap.Config config = Bitmap.Config.ARGB_4444;
        /**
         * With imageView left null, there is no target for ImageLoader's into call.
         */
        private ImageView imageView = null;

        public Builder setPlaceholder(int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }

        public Builder setError(int errorRes) {
            this.errorRes = errorRes;
            return this;
        }

        public Builder setTransformation(Transformation transformation) {
            this.transformation = transformation;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * build copies the builder's current values, so the builder can be changed and reused for
         * further options.
         */
        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
