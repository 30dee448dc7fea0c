package com.ellarex.library.adapter.delegate;

import android.support.v4.util.SparseArrayCompat;

import com.ellarex.library.adapter.RecyclerViewHolder;

/**
 * Holds the delegates of a multi-type adapter. The view type of a delegate is the order in which
 * it was added, starting at 0; the first delegate that matches an item decides its type.
 */
public class ViewTypeManager<T> {

    private SparseArrayCompat<ViewTypeDelegate<T>> delegates = new SparseArrayCompat<>();

    public ViewTypeManager<T> addDelegate(ViewTypeDelegate<T> delegate) {
        if (delegate != null) {
            // The key is the count before adding, so types run 0, 1, 2... in add order. A null
            // delegate takes no type.
            delegates.put(delegates.size(), delegate);
        }
        return this;
    }

    public int getViewTypeCount() {
        return delegates.size();
    }

    /**
     * Delegates are tried in add order, so a broad matcher added early hides the ones added after
     * it. Having no match throws.
     */
    public int getViewType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).matches(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ViewTypeDelegate matches the item at position " + position);
    }

    /**
     * viewType must be one that getViewType returned; any other value throws.
     */
    public int getLayoutId(int viewType) {
        ViewTypeDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalArgumentException("No ViewTypeDelegate for view type " + viewType);
        }
        return delegate.getLayoutId();
    }

    /**
     * Binds the item with the first delegate that matches it.
     */
    public void convert(T item, int position, RecyclerViewHolder holder) {
        // This repeats the first-match search of getViewType, so matches must give the same answer
        // when binding as it did when choosing the type.
        for (int i = 0; i < delegates.size(); i++) {
            ViewTypeDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.matches(item, position)) {
                delegate.bindView(item, position, holder);
                return;
            }
        }
        throw new IllegalArgumentException("No ViewTypeDelegate matches the item at position " + position);
    }
}
