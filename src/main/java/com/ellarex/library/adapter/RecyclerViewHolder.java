/*
 * Wraps one row view for a RecyclerView, caching child views by id and offering chained setters
 * that look views up through that cache. Each holder stores itself as its item view's tag, which
 * is how createOrReuse gets it back from a recycled view.
 */
package com.ellarex.library.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    protected Context context;

    private View itemView;
    /**
     * Maps view ids to child views that were already found inside itemView.
     */
    private SparseArray<View> views;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        if (views == null) {
            views = new SparseArray<>();
        }
        // Storing the holder as the tag is what createOrReuse reads back from convertView.
        this.itemView.setTag(this);
    }

    public static RecyclerViewHolder create(Context context, View itemView) {
        return new RecyclerViewHolder(context, itemView);
    }

    /**
     * When convertView is null, the layout is inflated with parent supplying layout params but not
     * attached to it; otherwise convertView must come from this class, or the tag cast fails.
     */
    public static RecyclerViewHolder createOrReuse(Context context, View convertView, ViewGroup parent, int layoutId) {
        RecyclerViewHolder holder;
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new RecyclerViewHolder(context, itemView);
        } else {
            holder = (RecyclerViewHolder) convertView.getTag();
        }
        return holder;
    }

    public static RecyclerViewHolder create(Context context, ViewGroup parent, int layoutId) {
        return new RecyclerViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }


    public View getItemView() {
        return itemView;
    }

    public View getView(int viewId) {
        // The first lookup runs findViewById and stores the result; later calls for the same id
        // read the cache.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }


    /**
     * viewId must name an ImageView, or the cast throws ClassCastException; the same holds for the
     * TextView in setText2.
     */
    public RecyclerViewHolder setImageResource2(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public RecyclerViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        // A null listener is ignored, so any listener already on the view stays.
        if (listener != null) {
            getView(viewId).setOnClickListener(listener);
        }
        return this;
    }

    public RecyclerViewHolder setText2(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, so the view also gives up its layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolder setBackgroundResource2(
            int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }


}
