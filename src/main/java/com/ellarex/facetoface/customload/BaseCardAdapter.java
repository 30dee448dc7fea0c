package com.ellarex.facetoface.customload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for SwipeFlingAdapterView: every card is inflated from one layout and filled by
 * convert. Item 0 is the top card. Cards are inflated against the fling view as parent, so they
 * carry the FrameLayout params the view's attachCard casts to.
 */
public abstract class BaseCardAdapter<T> extends BaseAdapter {

    protected Context context;
    private final int layoutId;
    private List<T> data = new ArrayList<>();

    public BaseCardAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * The adapter's own list; removing from it and calling notifyDataSetChanged drops cards.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * Replaces all cards; null clears them. The list is copied, so the caller's list is never
     * changed by later removals.
     */
    public void setData(List<T> list) {
        data = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    /**
     * Appends cards beneath the current ones.
     */
    public void addData(List<T> list) {
        // A null or empty list adds nothing and skips the redraw.
        if (list != null && list.size() > 0) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position gives null rather than throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a card is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        // A recycled view is reused only if its tag is the holder that CardViewHolder set.
        if (convertView == null || !(convertView.getTag() instanceof CardViewHolder)) {
            // The card is inflated with the parent but not attached, so its root gets the parent's
            // layout params.
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new CardViewHolder(itemView);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        convert(position, holder, getItem(position));
        return holder.getItemView();
    }

    /**
     * Fills one card; item may be null only if the list changed while binding.
     */
    protected abstract void convert(int position, CardViewHolder holder, T item);
}
