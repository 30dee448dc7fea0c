package com.ellarex.library.adapter.recyclerview;

import android.view.View;

import com.ellarex.library.adapter.base.BaseViewHolder;

/**
 * Row holder of RefreshComRecyclerViewAdapter; looks child views up once and keeps them.
 */
public class RefreshRecyclerViewHolder extends BaseViewHolder {

    /**
     * Adds nothing to BaseViewHolder; it gives this adapter a holder type of its own.
     */
    public RefreshRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
