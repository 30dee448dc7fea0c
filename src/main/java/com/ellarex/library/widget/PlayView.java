package com.ellarex.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * VideoView that, once told the video's frame size (setSizeW/setSizeH, then requestLayout),
 * measures itself as large as fits its space at the video's aspect ratio. Before that it takes
 * all the space it is given.
 */
public class PlayView extends VideoView {

    private int sizeW;
    private int sizeH;

    public PlayView(Context context) {
        super(context);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes effect at the next measure; call requestLayout after setting both sizes.
     */
    public void setSizeW(int sizeW) {
        this.sizeW = sizeW;
    }

    public void setSizeH(int sizeH) {
        this.sizeH = sizeH;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, the size comes from the spec for AT_MOST and EXACTLY, and is 0 when
        // UNSPECIFIED.
        int width = View.getDefaultSize(0, widthMeasureSpec);
        int height = View.getDefaultSize(0, heightMeasureSpec);
        // Without both video sizes and a bounded space, the view keeps the size it is given.
        if (sizeW > 0 && sizeH > 0 && width > 0 && height > 0) {
            // Fit inside: the side that would overflow is the one that limits.
            if ((long) sizeW * height > (long) width * sizeH) {
                // The products are computed as long so large sizes cannot overflow int. E.g. a
                // 1920x1080 video in a 1080x1920 space: 1920*1920 > 1080*1080, so height =
                // 1080*1080/1920 = 607.
                height = (int) ((long) width * sizeH / sizeW);
            } else {
                width = (int) ((long) height * sizeW / sizeH);
            }
        }
        setMeasuredDimension(width, height);
    }
}
