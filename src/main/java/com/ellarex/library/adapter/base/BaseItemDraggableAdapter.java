/*
 * Adds drag reordering to the list adapter. enableDragItem stores an ItemTouchHelper and turns
 * dragging on; after that, onBindViewHolder gives each data row a long-press listener that starts
 * the drag. onItemDragStart, onItemDragMoving and onItemDragEnd are the hooks for the touch
 * helper's callback. Moving swaps items in mData one step at a time, notifies the RecyclerView and
 * passes data positions to the optional OnItemDragListener.
 */
package com.ellarex.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.ellarex.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * BaseQuickAdapter whose data rows can be reordered by long-press dragging. Wire it with an
 * ItemTouchHelper built on ItemDragAndSwipeCallback, then call enableDragItem with that helper.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    protected ItemTouchHelper mItemTouchHelper;
    protected boolean itemDragEnabled = false;
    protected OnItemDragListener mOnItemDragListener;

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        // Rows bound before enableDragItem get no listener until they are bound again. Header,
        // empty and load-more rows never get one, so they can't be dragged.
        if (mItemTouchHelper != null && !isFixedViewType(holder.getItemViewType())) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Checked again at press time, so turning itemDragEnabled off later stops new
                    // drags without rebinding any rows.
                    if (mItemTouchHelper != null && itemDragEnabled) {
                        mItemTouchHelper.startDrag(holder);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * A long press on a data row starts dragging it.
     */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        mItemTouchHelper = itemTouchHelper;
        itemDragEnabled = true;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        mOnItemDragListener = onItemDragListener;
    }

    /**
     * Data position of the holder (its adapter position minus the header row).
     */
    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        // For example, with a header row, adapter position 3 is data position 2. An unbound
        // holder's NO_POSITION (-1) gives a negative value, which inRange rejects.
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && itemDragEnabled) {
            mOnItemDragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    /**
     * Moves the dragged item in the data to the target's slot, shifting the items between.
     */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        // Positions outside the data, such as the header or load-more row or an unbound holder,
        // leave the data untouched.
        if (inRange(from) && inRange(to)) {
            // Adjacent swaps shift the items in between by one slot. With [a,b,c,d], moving from 1
            // to 3 swaps (1,2) to give [a,c,b,d], then (2,3) to give [a,c,d,b].
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(mData, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(mData, i, i - 1);
                }
            }
            // notifyItemMoved takes adapter positions, which count the header row, so the holders'
            // own positions are used here.
            notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }
        // The listener hears every move, including one that left the data unchanged, with
        // positions that may be out of range.
        if (mOnItemDragListener != null && itemDragEnabled) {
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && itemDragEnabled) {
            mOnItemDragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    private boolean inRange(int position) {
        return position >= 0 && position < mData.size();
    }
}
