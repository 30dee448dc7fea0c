/*
 * A vertical LinearLayout that wraps its content and holds one child inflated from desk_layout.
 */
package com.ellarex.facetoface.customload;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ellarex.facetoface.R;

public class FloatingButton extends LinearLayout {
    public FloatingButton(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(-2,-2));
        // Inflating with a null root drops the root layout params declared in desk_layout.
        addView(LayoutInflater.from(context).inflate(R.layout.desk_layout,null));
    }
}
