package com.ellarex.library.adapter.delegate;

import com.ellarex.library.adapter.RecyclerViewHolder;

/**
 * One kind of row in a MultiTypeRecyclerViewAdapter: its layout, which items it shows, and how it
 * fills the row.
 */
public interface ViewTypeDelegate<T> {

    int getLayoutId();

    /**
     * True when this delegate renders the item at this position.
     */
    boolean matches(T item, int position);

    /**
     * Called only by ViewTypeManager.convert, for an item that this delegate's matches accepted.
     */
    void bindView(T item, int position, RecyclerViewHolder holder);
}
