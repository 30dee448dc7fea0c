/*
 * Draws video at the full size of the default display, whatever size the parent offers.
 */
package com.ellarex.facetoface.customload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored. The measured size is the display width and height each
        // time, so layout_width and layout_height have no effect.
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        setMeasuredDimension(manager.getDefaultDisplay().getWidth(), manager.getDefaultDisplay().getHeight());
    }
}
