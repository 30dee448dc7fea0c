package com.ellarex.facetoface.customload;

import android.util.SparseArray;
import android.view.View;

/**
 * Holder of one card built by BaseCardAdapter; looks child views up once and keeps them. It is
 * stored as the card view's tag so a reused card finds its holder again.
 */
public class CardViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public CardViewHolder(View itemView) {
        this.itemView = itemView;
        // Setting the tag here is what lets BaseCardAdapter recognise a reused card.
        this.itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The child with this id, or null when the card has none.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        // A missing id is stored as null, so it is searched for again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
