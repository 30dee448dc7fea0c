/*
 * Wraps another RecyclerView adapter so registered header views come before its items and footer
 * views come after them, shifting each position by the header count before delegating to the inner
 * adapter. Each header or footer is stored under its own view type key. getItemViewType returns
 * that key, and onCreateViewHolder maps it back to the stored view. While fullSpanEnabled is on,
 * headers and footers fill a whole row in grids through a span lookup installed on attach, and in
 * staggered grids through layout params set as each holder attaches.
 */
package com.ellarex.library.adapter.wrapper;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.ellarex.library.adapter.RecyclerViewHolder;

/**
 * 头尾
 * <p>
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter {
    /**
     * Keyed by view type. Keys are added in increasing order, so keyAt(i) gives the type of the
     * i-th header.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    private RecyclerView.Adapter innerAdapter;

    // 是否让头尾在GridLayoutManager和StaggeredGridLayoutManager中占满整行
    private boolean fullSpanEnabled = true;

    public HeaderAndFooterWrapper(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    private boolean isHeader(int position) {
        return getHeaderCount() > 0 && position < getHeaderCount();
    }

    private boolean isFooter(int position) {
        // Footers are the positions past the headers and inner items: with 2 headers and 5 inner
        // items, footers start at position 7.
        return getFooterCount() > 0 && position >= getHeaderCount() + getInnerItemCount();
    }

    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * The key is 1000000 plus the current count, so the first header gets 1000000 and the second
     * 1000001, keeping insertion order.
     */
    public void addHeaderView(View headerView, View.OnClickListener onClickListener) {
        // 头部的viewType从1000000开始
        headerViews.put(1000000 + getHeaderCount(), headerView);
        if (onClickListener != null) {
            headerView.setOnClickListener(onClickListener);
        }
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getInnerItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headerViews.keyAt(position);
        } else if (isFooter(position)) {
            return footerViews.keyAt(position - getHeaderCount() - getInnerItemCount());
        } else {
            // The inner adapter sees positions without the header offset: with 2 headers, wrapper
            // position 3 asks for inner position 1.
            return innerAdapter.getItemViewType(position - getHeaderCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (fullSpanEnabled) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
                // Replaces any span lookup already on the grid manager. Headers and footers take
                // the full span count, and every other row takes one span.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (isHeader(position) || isFooter(position)) ?
                                gridManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders wrap an already-built view, so there is nothing to bind.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        int adjPosition = position - getHeaderCount();
        innerAdapter.onBindViewHolder(holder, adjPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type resolves to a header or footer only when it is a stored key in that range; every
        // other type is created by the inner adapter, so inner view types that equal a stored key
        // would be taken as headers or footers.
        if (headerViews.get(viewType) != null && viewType >= 1000000) {
            return RecyclerViewHolder.create(parent.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null
                && viewType >= 9000000) {
            return RecyclerViewHolder.create(parent.getContext(), footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (fullSpanEnabled) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // getLayoutPosition is the wrapper position, so the header and footer tests use the
            // same indexing as the adapter methods.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                int position = holder.getLayoutPosition();
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(isHeader(position) ||
                        isFooter(position));
            }
        }
    }

}
