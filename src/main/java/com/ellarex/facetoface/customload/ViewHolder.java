/*
 * Holds one inflated row view and a cache of its child views, for list adapters. get inflates a
 * new row and stores the holder in the row's tag when no view is recycled, or takes the holder
 * back from a recycled view's tag and updates its position.
 */
package com.ellarex.facetoface.customload;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private Context context;
    private View convertView;
    private int position;

    public View getConvertView() {
        return convertView;
    }

    private SparseArray<View> views;

    private ViewHolder(Context context, int position, ViewGroup parent, int layoutId) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray<>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.convertView.setTag(this);
    }

    public static ViewHolder get(Context context, int position, View convertView, ViewGroup parent, int layoutId) {
        ViewHolder holder;
        // A recycled convertView must have been made by this class, or the cast from its tag
        // fails.
        if (convertView == null) {
            holder = new ViewHolder(context, position, parent, layoutId);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    /**
     * 按 id 获取子控件，并缓存查找结果
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A lookup that finds nothing stores null, which reads as a miss, so it is repeated on
            // the next call.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
