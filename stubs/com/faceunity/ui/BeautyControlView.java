// Stand-in for the FaceUnity beauty SDK (Nama renderer and its demo UI), written for this project; not the vendor's code.
package com.faceunity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.faceunity.OnFUControlListener;

/**
 * The beauty settings panel. In the stand-in it is an empty FrameLayout with no settings to
 * hand to the renderer.
 */
public class BeautyControlView extends FrameLayout {

    public BeautyControlView(Context context) {
        super(context);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautyControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFUControlListener(OnFUControlListener listener) {
    }
}
