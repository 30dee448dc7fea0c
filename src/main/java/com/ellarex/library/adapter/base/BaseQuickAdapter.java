/*
 * Adapts a list to a RecyclerView with one row layout, and can add three extra rows around the
 * data: one header row holding every header view, an empty view shown instead of the data while
 * the list is empty, and a load-more row after the data. getItemCount and getItemViewType work out
 * the row layout from the header count, the empty state and the load-more state.
 * onCreateViewHolder builds or reuses the matching view, and onBindViewHolder first checks whether
 * the last row was reached so it can ask for more data, then fills data rows through convert. The
 * add, set and remove methods translate data positions into adapter positions before notifying.
 */
package com.ellarex.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Single-layout list adapter with an optional header row, an empty view and a load-more row.
 * Subclasses fill each row in convert(helper, item).
 * <p>
 * Adapter positions count the header row (at most one, holding every header view), so data
 * position = adapter position - getHeaderLayoutCount(). Every position handed to callers
 * (getItem, remove, the item click listener) is a data position.
 * <p>
 * Load more: after setOnLoadMoreListener a load-more row follows the data. When it is bound while
 * idle, onLoadMoreRequested is called once; the caller then ends that round with
 * loadMoreComplete (more may follow), loadMoreEnd (no more data) or loadMoreFail (a tap on the
 * row retries).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View types of the extra rows. A getDefItemViewType override must not return these values, or
     * its data rows would be handled as extra rows.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * Load-more row states: DEFAULT is idle and ready to ask, LOADING has asked and waits for the
     * caller, FAIL waits for a retry tap, and END means no more data.
     */
    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    /**
     * mLoadMoreEnable is the setEnableLoadMore switch. mNextLoadEnable goes false on loadMoreEnd.
     * mLoading blocks repeated requests until the caller ends the round. mLoadMoreEndGone makes
     * loadMoreEnd remove the row instead of showing it.
     */
    private boolean mLoadMoreEnable = false;
    private boolean mNextLoadEnable = false;
    private boolean mLoading = false;
    private boolean mLoadMoreEndGone = false;
    private int mLoadMoreStatus = STATUS_DEFAULT;

    private OnItemClickListener mOnItemClickListener;

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        // A null list becomes a new empty ArrayList, so mData is never null; a given list is
        // stored as is, not copied.
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Fills one data row.
     */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        return mData;
    }

    /**
     * The item at this data position, or null when the position is outside the data.
     */
    public T getItem(int position) {
        // getItem(-1) or getItem(size) return null instead of throwing.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Replaces the whole list (null means empty) and reopens load more.
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // This runs only when load more is set up: the row comes back after a loadMoreEnd, and the
        // next bind of the last row can ask again.
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreStatus = STATUS_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        // The new item's adapter position: with a header and 4 items after the add, 4 + 1 - 1 = 4.
        notifyItemInserted(mData.size() + getHeaderLayoutCount() - 1);
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        // position is a data position; the header offset is added only for the notification.
        notifyItemInserted(position + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        mData.addAll(newData);
        // The inserted range starts at the first new item. With 3 items, 2 new ones and a header,
        // the start is 5 - 2 + 1 = 4, so rows 4 and 5 are inserted.
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    /**
     * Replaces the item at this data position.
     */
    public void setData(int index, T data) {
        mData.set(index, data);
        // The size doesn't change, so the empty view can't appear or go; only this row is rebound.
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        mData.remove(position);
        // For example, with a header, removing data position 2 from 5 items notifies adapter
        // position 3, then rebinds 4 - 2 = 2 rows from there.
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        compatibilityDataSizeChanged(0);
        // Rebinds the rows after the removed one, so their bound positions move up by one.
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    /**
     * When the list just went from or to empty, the empty view appears or goes, which the
     * single-item notifications above do not describe.
     */
    private void compatibilityDataSizeChanged(int size) {
        // size is the number of items just added, or 0 after a removal. It equals the new size
        // only when an add filled an empty list or a removal emptied it.
        if (mData.size() == size) {
            notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------- header and empty view

    /**
     * Appends a header view; all header views share the first row, stacked vertically.
     */
    public int addHeaderView(View header) {
        // The header container is built once, from the first header's context.
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A header without layout params fills the width and wraps its height.
        if (header.getLayoutParams() == null) {
            mHeaderLayout.addView(header, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mHeaderLayout.addView(header);
        }
        // Only the first header inserts row 0; later headers grow the existing header row.
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
        // Returns the header's index inside the header row.
        return mHeaderLayout.getChildCount() - 1;
    }

    public int getHeaderLayoutCount() {
        // Either 0 or 1, because all headers share one row.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * Inflates the empty view into the bound RecyclerView (see bindToRecyclerView and
     * setOnLoadMoreListener).
     */
    public void setEmptyView(@LayoutRes int layoutResId) {
        ViewGroup parent = mRecyclerView;
        // The context comes from the bound RecyclerView, or else from one remembered by attaching,
        // binding, setOnLoadMoreListener or holder creation; with neither, this throws.
        Context context = parent != null ? parent.getContext() : mContext;
        if (context == null) {
            throw new IllegalStateException("Bind the adapter to a RecyclerView before setEmptyView(int).");
        }
        // The parent only supplies layout params; the view is not attached here.
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        setEmptyView(view);
    }

    /**
     * Shown in place of the rows while the data is empty.
     */
    public void setEmptyView(View emptyView) {
        // The container is made once. Its size comes from the first empty view's layout params
        // when it has them, otherwise it fills both ways; later empty views keep that size.
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
        }
        // Only one empty view is held at a time; setting another replaces it.
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        // A full refresh, because the row count may change while the data is empty.
        notifyDataSetChanged();
    }

    private int getEmptyViewCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) {
            return 0;
        }
        // An empty view counts only while the data is empty.
        return mData.size() == 0 ? 1 : 0;
    }

    // ---------------------------------------------------------------- load more

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        // Setting the listener reopens load more from idle. The RecyclerView, the target of posted
        // requests, is kept only if none is stored yet.
        mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
        mLoadMoreStatus = STATUS_DEFAULT;
        if (mRecyclerView == null && recyclerView != null) {
            mRecyclerView = recyclerView;
            mContext = recyclerView.getContext();
        }
    }

    /**
     * This round of loading is done and more data may follow.
     */
    public void loadMoreComplete() {
        // Ignored while no load-more row shows, for example after loadMoreEnd(true) until
        // setNewData or setOnLoadMoreListener reopens it.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // Back to idle, so the next bind of the last row asks again.
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * No more data: the load-more row shows "no more" or, when gone is true, is removed.
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // From here on, either the END status or the removed row stops autoLoadMore from asking
        // until setNewData.
        mNextLoadEnable = false;
        mLoadMoreEndGone = gone;
        if (gone) {
            // The count is already 0, but header + size is still where the row was.
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            mLoadMoreStatus = STATUS_END;
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /**
     * The load failed: the load-more row offers a retry on tap.
     */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // mNextLoadEnable stays as it was; only the tap handler in createLoadMoreHolder takes FAIL
        // back to idle.
        mLoading = false;
        mLoadMoreStatus = STATUS_FAIL;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void setEnableLoadMore(boolean enable) {
        // Comparing the counts before and after picks the notification: row removed, row inserted,
        // or none when the count stays the same, for example with empty data.
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadMoreViewCount();
        if (oldLoadMoreCount == 1) {
            if (newLoadMoreCount == 0) {
                notifyItemRemoved(getLoadMoreViewPosition());
            }
        } else if (newLoadMoreCount == 1) {
            // A newly shown row starts idle, so binding it can ask for data.
            mLoadMoreStatus = STATUS_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        // After loadMoreEnd(true) the row stays gone.
        if (!mNextLoadEnable && mLoadMoreEndGone) {
            return 0;
        }
        // No row while the data is empty, so the load-more row and the empty view never show
        // together.
        if (mData.size() == 0) {
            return 0;
        }
        return 1;
    }

    private int getLoadMoreViewPosition() {
        // The slot right after the last data row.
        return getHeaderLayoutCount() + mData.size();
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // Only a bind of the last row passes. For example, with a header, 3 items and the row, the
        // count is 5, so only position 4 passes.
        if (position < getItemCount() - 1) {
            return;
        }
        if (mLoadMoreStatus != STATUS_DEFAULT) {
            return;
        }
        // Set before the request, so later binds skip until the caller ends the round with
        // loadMoreComplete, loadMoreEnd or loadMoreFail.
        mLoadMoreStatus = STATUS_LOADING;
        if (!mLoading) {
            mLoading = true;
            if (mRecyclerView != null) {
                // Posted, because the listener usually changes the adapter and a change during a
                // layout pass is not allowed.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRequestLoadMoreListener != null) {
                            mRequestLoadMoreListener.onLoadMoreRequested();
                        }
                    }
                });
            } else {
                // Without a RecyclerView, the listener is called during the bind itself.
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        }
    }

    // ---------------------------------------------------------------- listeners and binding

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Sets this adapter on the RecyclerView and keeps it, e.g. as the parent of the empty view.
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Replaces any earlier RecyclerView, unlike setOnLoadMoreListener and
        // onAttachedToRecyclerView, which keep the first one.
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Header, empty and load-more rows: they are not data rows and span a whole grid row.
     */
    protected boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW;
    }

    /**
     * View type of a data row; 0 for the single layout.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            // While empty, there are only the header row and the empty view.
            return getHeaderLayoutCount() + 1;
        }
        // For example, a header, 3 items and load more on give 1 + 3 + 1 = 5.
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        if (getEmptyViewCount() == 1) {
            // With the empty view showing, position 0 is the header when there is one, and any
            // other position is the empty view.
            return position < headerCount ? HEADER_VIEW : EMPTY_VIEW;
        }
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        // With a header and 3 items, position 3 gives data position 2, a data row, and position 4
        // falls through to LOADING_VIEW.
        int adjPosition = position - headerCount;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        return LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are refreshed from each parent, so they follow the RecyclerView
        // in use.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                // The header and empty containers are single views shared by every holder of their
                // type. A new holder must take them off their old parent first, because a view
                // that has a parent can't be added to another.
                detachFromParent(mHeaderLayout);
                return createBaseViewHolder(mHeaderLayout);
            case EMPTY_VIEW:
                detachFromParent(mEmptyLayout);
                return createBaseViewHolder(mEmptyLayout);
            case LOADING_VIEW:
                return createLoadMoreHolder(parent);
            default:
                // Inflated against the parent only for its layout params, not attached. The click
                // listener is set once per holder, not on every bind.
                View view = mLayoutInflater.inflate(mLayoutResId, parent, false);
                K holder = createBaseViewHolder(view);
                bindViewClickListener(holder);
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // Runs before the switch, so a LOADING status set here is what the load-more row shows in
        // this same bind.
        autoLoadMore(position);
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case HEADER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                ((LoadMoreRow) holder.itemView).show(mLoadMoreStatus);
                break;
            default:
                // convert gets the data item; a position outside the data gives null here, not an
                // exception.
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps a RecyclerView already stored by bindToRecyclerView or setOnLoadMoreListener.
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // Replaces any lookup already set on the GridLayoutManager: extra rows span every
            // column, and each data row takes one.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        // StaggeredGridLayoutManager has no span lookup, so full span is set on each extra row's
        // params as it attaches.
        if (isFixedViewType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    private void bindViewClickListener(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null) {
                    return;
                }
                // Read at click time, so the position is still right after inserts and removals;
                // clicks on rows outside the data are ignored.
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (position >= 0 && position < mData.size()) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
    }

    private static void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private K createLoadMoreHolder(ViewGroup parent) {
        // A new row is built for each load-more holder; its tap handler reads the adapter's shared
        // status.
        final LoadMoreRow row = new LoadMoreRow(parent.getContext());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed load can be retried: back to idle, and the rebind asks again.
                if (mLoadMoreStatus == STATUS_FAIL) {
                    mLoadMoreStatus = STATUS_DEFAULT;
                    notifyItemChanged(getLoadMoreViewPosition());
                }
            }
        });
        return createBaseViewHolder(row);
    }

    /**
     * Builds the holder type K named by the subclass (with a View constructor), or a plain
     * BaseViewHolder.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // For example, MyAdapter extends BaseQuickAdapter<User, MyHolder> gives MyHolder. When the
        // type found is BaseViewHolder itself, or none is found, the fallback below is used.
        Class<?> holderClass = findHolderClass(getClass());
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                // A non-static inner holder's constructor takes the enclosing instance first, and
                // this adapter is passed as that instance.
                if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                    Constructor<?> constructor = holderClass.getDeclaredConstructor(
                            holderClass.getEnclosingClass(), View.class);
                    constructor.setAccessible(true);
                    return (K) constructor.newInstance(this, view);
                }
                Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private static Class<?> findHolderClass(Class<?> clazz) {
        // Walks up from the concrete class, so the nearest generic superclass wins. Within it, the
        // first type argument that is a BaseViewHolder subclass is taken, which skips the data
        // type T.
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * The load-more row: a spinner with a line of text, built in code.
     */
    private static class LoadMoreRow extends LinearLayout {
        private final ProgressBar progressBar;
        private final TextView textView;

        LoadMoreRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            // 40dp in pixels for the row height; the text margin below is a quarter of it, 10dp.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = height / 4;
            addView(textView, textParams);
        }

        void show(int status) {
            // FAIL and END hide the spinner and show text only, while DEFAULT and LOADING both
            // show the spinner with the loading text.
            switch (status) {
                case STATUS_FAIL:
                    progressBar.setVisibility(GONE);
                    textView.setText("加载失败，请点我重试");
                    break;
                case STATUS_END:
                    progressBar.setVisibility(GONE);
                    textView.setText("没有更多数据了");
                    break;
                default:
                    progressBar.setVisibility(VISIBLE);
                    textView.setText("正在加载中...");
                    break;
            }
        }
    }

    public interface RequestLoadMoreListener {
        /**
         * Called once per load round, on the main thread, either posted to the RecyclerView or
         * during the bind; the adapter waits until the listener ends the round.
         */
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        /**
         * @param position data position of the clicked row
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
