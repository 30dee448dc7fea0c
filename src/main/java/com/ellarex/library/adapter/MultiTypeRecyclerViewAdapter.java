/*
 * Keeps the item list of a RecyclerView and leaves layout choice and binding to the
 * ViewTypeDelegates held by a ViewTypeManager. getItemViewType asks the manager which delegate
 * fits an item, and onCreateViewHolder inflates that type's layout into a RecyclerViewHolder.
 * onBindViewHolder has the manager bind the item and then attaches the click listeners for that
 * position. The add, set, remove and clear methods change the list and then send the matching
 * notify call, so the view refreshes.
 */
package com.ellarex.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ellarex.library.adapter.delegate.ViewTypeDelegate;
import com.ellarex.library.adapter.delegate.ViewTypeManager;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiTypeRecyclerViewAdapter<T> extends
        RecyclerView.Adapter {

    protected Context context;
    private List<T> items;
    private ViewTypeManager<T> viewTypeManager;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public MultiTypeRecyclerViewAdapter(Context context) {
        this(context, null);
    }

    /**
     * A non-empty list is kept by reference, so the caller's list and the adapter share changes; a
     * null or empty list is replaced by a new ArrayList, so items is never null after
     * construction.
     */
    public MultiTypeRecyclerViewAdapter(Context context, List<T> list) {
        this.context = context;
        if (!isEmpty(list)) {
            items = list;
        } else {
            items = new ArrayList<T>();
        }
        viewTypeManager = new ViewTypeManager<T>();
    }

    /**
     * Accepts 0 through getItemCount() inclusive, so appending is allowed: with 3 items,
     * addItem(3, x) inserts at the end.
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && position <= getItemCount();
    }

    /**
     * The listeners capture the position from bind time. If no listener is set, a click does
     * nothing and a long click returns false, so the event is not consumed.
     */
    private void setItemListeners(final RecyclerViewHolder holder,
                                  final int position) {
        holder.getItemView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, holder);
                }
            }
        });
        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(view, position,
                            holder);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
                return false;
            }
        });
    }

    public MultiTypeRecyclerViewAdapter<T> addViewTypeDelegate(
            ViewTypeDelegate<T> delegate) {
        viewTypeManager.addDelegate(delegate);
        return this;
    }

    public RecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The convertView passed is null, so a new item view is always inflated for the layout of
        // this view type.
        return RecyclerViewHolder.createOrReuse(context, null, parent,
                viewTypeManager.getLayoutId(viewType));
    }

    public void addItem(int position, T item) {
        if (isValidPosition(position)) {
            items.add(position, item);
            notifyItemInserted(position);
            // Rebinds every row from position to the end so each one re-runs setItemListeners with
            // its shifted position; inserting at 1 into 4 items gives 5 and refreshes 4 rows
            // starting at 1.
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // A null listener is ignored, so an installed listener cannot be removed through this
        // setter.
        if (listener != null) {
            this.itemClickListener = listener;
        }
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        // The item is bound before the listeners are attached, and both use the same position.
        viewTypeManager.convert(getItem(position), position, holder);
        setItemListeners(holder, position);
    }

    public boolean isEmpty(List<T> list) {
        return (list == null || list.size() == 0);
    }

    public T getItem(int position) {
        // Returns null when the list is empty.
        return (isEmpty(items) || !isValidPosition(position)) ? null : items.get(position);
    }

    public void setItem(int position, T item) {
        if (isValidPosition(position)) {
            items.set(position, item);
            // The item is passed as the change payload.
            notifyItemChanged(position, item);
        }
    }

    public void setItems(List<T> list) {
        if (!isEmpty(list)) {
            // The list is copied before items is cleared, so passing getItems() itself is not
            // emptied by the clear. A null or empty list is ignored, so use clear() to empty the
            // adapter.
            list = new ArrayList<T>(list);
            if (!isEmpty(items)) {
                items.clear();
            }
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        // Returns the live list; changing it directly needs a notify call afterwards.
        return items;
    }

    public void removeItem(int position) {
        if (isValidPosition(position)) {
            items.remove(position);
            notifyItemRemoved(position);
            // Removing position 1 of 5 items leaves 4 and refreshes the 3 rows from position 1
            // onward, which updates their captured positions.
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegate registered, the default RecyclerView view type is used.
        return viewTypeManager.getViewTypeCount() > 0 ? viewTypeManager
                .getViewType(getItem(position), position) : super
                .getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates RecyclerViewHolder instances.
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, RecyclerViewHolder holder);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, RecyclerViewHolder holder);
    }

    public void addAll(List<T> list) {
        if (!isEmpty(list)) {
            // Appends to the end but refreshes the whole list rather than only the new range.
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public int size() {
        return isEmpty(items) ? 0 : items.size();
    }

    public void clear() {
        // Sends no notification when the list is already empty.
        if (!isEmpty(items)) {
            items.clear();
            notifyDataSetChanged();
        }
    }
}
