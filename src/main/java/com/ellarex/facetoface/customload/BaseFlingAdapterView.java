/*
 * Stores the width and height measure specs from each onMeasure pass so a subclass can measure
 * cards it attaches later, during layout. Selection by index is not supported.
 */
package com.ellarex.facetoface.customload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

abstract class BaseFlingAdapterView extends AdapterView {
	private int widthMeasureSpec;
	private int heightMeasureSpec;

	public BaseFlingAdapterView(Context context) {
		super(context);
	}

	public BaseFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setSelection(int i) {
		// Any call to setSelection throws, so callers must not use index selection on this view.
		throw new UnsupportedOperationException("Not supported");
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Stored after super.onMeasure, so the getters return 0 until the first measure pass has
		// run.
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;
	}
	
	public int getWidthMeasureSpec(){
		return widthMeasureSpec;
	}
	
	public int getHeightMeasureSpec(){
		return heightMeasureSpec;
	}
}
