package com.ellarex.library.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.ellarex.library.adapter.wrapper.LoadMoreWrapper;
import com.ellarex.library.adapter.wrapper.OnLoadMoreListener;

/**
 * RecyclerView with a load-more footer (pull to refresh is the enclosing SwipeRefreshLayout's
 * job). setLoadMoreAdapter wraps the adapter so a footer row of the given layout follows the
 * items. When a scroll of a list whose rows don't all fit on screen comes to rest with the last row
 * on screen, the load-more listener is called once; it is not called again until finishLoadingMore
 * or refreshLoadMore. A pull on a list that fits (the refresh layout's drag) asks for no more.
 * updateFooter shows or hides one view of the footer, e.g. its spinner or its "no more" text.
 */
public class XRecyclerView extends RecyclerView {

    private LoadMoreWrapper loadMoreWrapper;
    private OnLoadMoreListener loadMoreListener;
    /**
     * True from the load-more call until finishLoadingMore, refreshLoadMore or a new
     * setLoadMoreAdapter.
     */
    private boolean loadingMore;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(-1) is false at the top, so a list that fits on screen never
                // asks for more.
                if (newState == SCROLL_STATE_IDLE && canScrollVertically(-1) && isLastItemVisible()) {
                    dispatchLoadMore();
                }
            }
        });
    }

    /**
     * Shows the adapter with a load-more footer inflated from loadMoreLayoutId after its items.
     * Changes the adapter announces are passed on to the list.
     */
    public void setLoadMoreAdapter(final Adapter adapter, int loadMoreLayoutId) {
        final LoadMoreWrapper wrapper = new LoadMoreWrapper(adapter);
        wrapper.setLoadMoreLayoutId(loadMoreLayoutId);
        // The footer comes after the items, so item positions are the same in both adapters.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                wrapper.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                wrapper.notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapper.notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapper.notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                wrapper.notifyDataSetChanged();
            }
        });
        loadMoreWrapper = wrapper;
        // A fresh adapter may ask for more again.
        loadingMore = false;
        setAdapter(wrapper);
    }

    public void setOnLoadingMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Shows (true) or hides (false) the footer view with this id.
     */
    public void updateFooter(int viewId, boolean visible) {
        if (loadMoreWrapper != null) {
            // Has no effect before setLoadMoreAdapter.
            loadMoreWrapper.setLoadMoreState(viewId, visible);
        }
    }

    /**
     * The current load-more round is under way or over; the next scroll to the end may ask
     * again.
     */
    public void finishLoadingMore() {
        loadingMore = false;
    }

    /**
     * New items arrived: redraws the list with its footer and allows the next load more.
     */
    public void refreshLoadMore() {
        loadingMore = false;
        if (loadMoreWrapper != null) {
            // Notifies the wrapper, which is what the list is showing.
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    private void dispatchLoadMore() {
        if (loadMoreListener == null || loadingMore) {
            return;
        }
        // Set before the call, so further idle scrolls at the end are ignored until
        // finishLoadingMore or refreshLoadMore, even if the listener returns at once.
        loadingMore = true;
        loadMoreListener.onLoadMore();
    }

    private boolean isLastItemVisible() {
        Adapter adapter = getAdapter();
        LayoutManager manager = getLayoutManager();
        // With nothing to show, the list does not count as being at the end.
        if (adapter == null || manager == null || adapter.getItemCount() == 0) {
            return false;
        }
        int lastVisible;
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate the array, one entry per span.
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            // NO_POSITION is -1, so spans with nothing visible don't raise the maximum.
            lastVisible = RecyclerView.NO_POSITION;
            for (int position : positions) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else {
            return false;
        }
        // After setLoadMoreAdapter, getAdapter returns the wrapper, so this compares against the
        // wrapper's count.
        return lastVisible >= adapter.getItemCount() - 1;
    }
}
