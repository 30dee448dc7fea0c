/*
 * A video player that uses a layout without standard controls, turns off gesture adjustments and
 * ignores double taps. It can show a cover image from a file. Starting playback hides the loading
 * and cover views.
 */
package com.ellarex.playerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ellarex.playerlibrary.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {


    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    private ImageView bgImageView;


    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    protected void onTouchMove(float deltaX, float deltaY) {
        // super runs first, so any adjustment flags it sets are cleared before this move has an
        // effect.
        super.onTouchMove(deltaX, deltaY);

        // No gesture adjustments in this player
        adjustingProgress = false;
        adjustingBrightness = false;
        adjustingVolume = false;
    }



    @Override
    protected void onDoubleTouchUp() {
    }

    public void setPhoto(String path) {
        bgImageView = findViewById(R.id.iv_bg);
        // decodeFile returns null for a path it cannot decode, and setImageBitmap(null) then
        // leaves the view with no image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        bgImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onVideoStarted() {
        super.onVideoStarted();
        findViewById(R.id.progress_empty).setVisibility(View.GONE);
        findViewById(R.id.iv_bg_show).setVisibility(View.GONE);
    }
}
