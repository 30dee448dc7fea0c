/*
 * Base list adapter that keeps its own ArrayList of items and leaves binding to subclasses.
 * getView gets a reused or new ViewHolder for layoutId and hands it, with the item at that
 * position, to convert. setItems replaces the items and addItems appends to them, and each then
 * notifies the attached list.
 */
package com.ellarex.facetoface.customload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellarex.facetoface.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ListItemAdapter<T> extends BaseAdapter {

    protected abstract void convert(int position, ViewHolder holder, T item);

    private Context context;
    private int layoutId;

    private List<T> items;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> list) {
        // A null or empty list is ignored, so setItems cannot clear the adapter and the old items
        // stay.
        if (AppUtils.isEmptyList(list)) return;
        if (!AppUtils.isEmptyList(this.items)) this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        if (AppUtils.isEmptyList(list)) return;
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public ListItemAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public ListItemAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        // The given list is copied, so later changes to the caller's list do not reach the
        // adapter.
        this.items = items == null ? new ArrayList<T>() : new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the count give null.
        return position < getCount() && items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, position, convertView, parent, layoutId);
        convert(position, holder, (T) getItem(position));
        return holder.getConvertView();
    }
}
