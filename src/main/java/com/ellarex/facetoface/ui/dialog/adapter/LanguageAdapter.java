/*
 * Holds language rows in which each tap flips that row's own checked flag, so several languages
 * can be checked at once. Flags live in a SparseBooleanArray keyed by position.
 */
package com.ellarex.facetoface.ui.dialog.adapter;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import com.ellarex.facetoface.R;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;

public class LanguageAdapter extends CommonRecyclerViewAdapter<String> {

    /**
     * Passes a null context, and the data list is not given here.
     */
    protected LanguageAdapter() {
        super(null, R.layout.item_dialog_language);
    }

    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    @Override
    public void convert(String data, final int position, RecyclerViewHolder holder) {
        if (!TextUtils.isEmpty(data)) {
            holder.setText2(R.id.item_dialog_language, data);
        }
        // The click listener captures the position from bind time. Each tap reads the current flag
        // (false when absent) and stores its opposite.
        holder.setOnClickListener2(R.id.item_dialog_language, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean beforeChecked = isValidPosition(position);
                setChecked(position, !beforeChecked);
            }
        });

    }

    /**
     * Despite its name, it returns the row's current checked flag.
     */
    private boolean isValidPosition(int position) {
        return checkedStates.get(position);
    }

    private void setChecked(int position, boolean checked) {
        checkedStates.put(position, checked);
    }
}
