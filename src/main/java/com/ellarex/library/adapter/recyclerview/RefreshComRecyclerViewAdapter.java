package com.ellarex.library.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout adapter for lists that are reloaded as a whole (pull to refresh): the list is
 * replaced with replaceAll and emptied with clear. The adapter keeps its own copy of the items.
 */
public abstract class RefreshComRecyclerViewAdapter<T> extends RecyclerView.Adapter<RefreshRecyclerViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDataList = new ArrayList<>();

    public RefreshComRecyclerViewAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    /**
     * Fills the row at this position.
     */
    public abstract void convert(int position, RefreshRecyclerViewHolder holder, T item);

    /**
     * Replaces every item with a copy of the given list (null empties it).
     */
    public void replaceAll(List<T> list) {
        // Copying first keeps the items when list is mDataList itself, which clear would otherwise
        // empty before addAll. It also stops later changes to the caller's list from reaching the
        // adapter.
        List<T> items = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        mDataList.clear();
        mDataList.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // An out-of-range position gives null here, while onBindViewHolder would throw.
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RefreshRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses mLayoutId and viewType is ignored. With false, RecyclerView attaches the
        // row itself.
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new RefreshRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RefreshRecyclerViewHolder holder, int position) {
        convert(position, holder, mDataList.get(position));
    }
}
