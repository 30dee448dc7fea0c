/*
 * Wraps another adapter and, once a load-more view or layout id is set, appends one extra row
 * after all inner items to show it. The extra row has its own fixed view type, is never bound, and
 * spans the full width in grid and staggered layouts; inner positions pass through unchanged. The
 * holder created for that row is kept, so showLoadMoreView, hideLoadMoreView and setLoadMoreState
 * can change it later. Before that holder exists they do nothing.
 */
package com.ellarex.library.adapter.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.ellarex.library.adapter.RecyclerViewHolder;

/**
 * 加载更多
 * <p>
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter innerAdapter;
    private View loadMoreView;
    private int loadMoreLayoutId;
    private RecyclerViewHolder loadMoreHolder;

    public LoadMoreWrapper(RecyclerView.Adapter innerAdapter) {
        if (innerAdapter == null) {
            throw new IllegalArgumentException("The parameter adapter cannot be null.");
        }

        this.innerAdapter = innerAdapter;
    }

    private boolean isLoadMorePosition(int position) {
        // With 10 inner items and a load-more view set, position 10 is the load-more row; with
        // none set, no position qualifies.
        return hasLoadMoreView() && (position >= innerAdapter.getItemCount());
    }

    private boolean hasLoadMoreView() {
        // A layout id of 0 counts as unset.
        return loadMoreView != null || loadMoreLayoutId != 0;
    }

    public void hideLoadMoreView() {
        if (hasLoadMoreView()) {
            if (loadMoreHolder != null) {
                loadMoreHolder.getItemView().setVisibility(View.GONE);
            }
        }
    }

    public void setLoadMoreLayoutId(int layoutId) {
        // The extra row appears only in counts made after this call; no change notification is
        // sent from here.
        loadMoreLayoutId = layoutId;
    }

    /**
     * Passes resId and isVisible to the stored holder's setVisible, and has no effect until that
     * holder has been created.
     */
    public void setLoadMoreState(int resId, boolean isVisible) {
        if (hasLoadMoreView()) {
            if (loadMoreHolder != null) {
                loadMoreHolder.setVisible(resId, isVisible);
            }
        }
    }

    public void showLoadMoreView() {
        if (hasLoadMoreView()) {
            if (loadMoreHolder != null) {
                loadMoreHolder.getItemView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (hasLoadMoreView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // 加载更多条目的viewType
        return isLoadMorePosition(position) ? 2147483645 :
                innerAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isLoadMorePosition(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            return;
        }
        // Positions need no shift because the extra row comes after every inner item.
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each creation of this type overwrites loadMoreHolder, so show, hide and state changes
        // act on the most recent holder. If neither a view nor a layout id is set, creation falls
        // through to the inner adapter.
        if (viewType == 2147483645) {
            if (loadMoreView != null) {
                // A supplied view takes precedence over the layout id.
                loadMoreHolder = RecyclerViewHolder.create(parent.getContext(), loadMoreView);
            } else if (loadMoreLayoutId != 0) {
                loadMoreHolder =
                        RecyclerViewHolder.create(parent.getContext(), parent, loadMoreLayoutId);
            }
            if (loadMoreHolder != null) {
                return loadMoreHolder;
            }
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only the load-more row is made full-span. Every other staggered item is reset to a
        // single span as it attaches.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            int position = holder.getLayoutPosition();
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(isLoadMorePosition(position));
        }
    }

}
