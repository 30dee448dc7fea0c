package com.ellarex.facetoface.ui.detail.listener;

import android.view.View;

/**
 * A tap (or long press) on an item of a list, with the item's position.
 */
public interface OnItemClickListener {
    /**
     * view is the view that received the tap or long press.
     */
    void onItemClick(View view, int position);
}
