package com.ellarex.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Drag callbacks of BaseItemDraggableAdapter. Positions are data positions (the header row not
 * counted).
 */
public interface OnItemDragListener {

    /**
     * pos is the data position of the dragged row, so the header row is not counted.
     */
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
