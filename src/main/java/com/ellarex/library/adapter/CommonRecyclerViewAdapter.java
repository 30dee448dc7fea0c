/*
 * Turns MultiTypeRecyclerViewAdapter into a single-layout adapter. Its constructor registers one
 * delegate that matches every item and inflates layoutId, and that delegate hands binding to the
 * abstract convert method, which subclasses implement.
 */
package com.ellarex.library.adapter;

import android.content.Context;

import com.ellarex.library.adapter.delegate.ViewTypeDelegate;

import java.util.List;

/**
 * Common的BaseAdapter
 */
public abstract class CommonRecyclerViewAdapter<T> extends MultiTypeRecyclerViewAdapter<T> {

    /**
     * Starts with an empty list, since the base constructor replaces a null list with a new
     * ArrayList.
     */
    public CommonRecyclerViewAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public CommonRecyclerViewAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addViewTypeDelegate(new ViewTypeDelegate<T>() {

            @Override
            public int getLayoutId() {
                return layoutId;
            }

            @Override
            public boolean matches(T item, int position) {
                // Because every item matches, all rows share one view type and one layout.
                return true;
            }

            @Override
            public void bindView(T item, int position, RecyclerViewHolder holder) {
                CommonRecyclerViewAdapter.this.convert(item, position, holder);
            }

        });
    }

    /**
     * Subclasses fill the row's views for item here; holder.getView caches lookups, so repeated
     * binds avoid findViewById.
     */
    public abstract void convert(T item, int position, RecyclerViewHolder holder);

}
