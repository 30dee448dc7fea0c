/*
 * Tracks which country rows show a check mark. It keeps a per-position flag in a
 * SparseBooleanArray and a separate selectedPosition that the dialog keeps in step with it.
 * convert shows the mark from the flag, and getSelectedCountry turns the flags back into a name.
 */
package com.ellarex.facetoface.ui.dialog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.ellarex.facetoface.R;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;

import java.util.List;

public class CountryAdapter extends CommonRecyclerViewAdapter<String> {
    private SparseBooleanArray checkedStates;

    private int selectedPosition = -1;

    /**
     * Compares names with equals. The match is checked and all other rows are unchecked. If no row
     * matches, selectedPosition keeps its old value. A null or empty name clears every flag.
     */
    public void selectCountry(String selectedCountry) {
        if (!TextUtils.isEmpty(selectedCountry)) {
            List<String> data = getItems();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).equals(selectedCountry)) {
                    selectedPosition = i;
                    checkedStates.put(i, true);
                } else {
                    checkedStates.put(i, false);
                }
            }
        } else {
            for (int i = 0; i < size(); i++) {
                checkedStates.put(i, false);
            }
        }

    }

    public CountryAdapter(Context context, int layoutId, List<String> data) {
        super(context, layoutId, data);
        // The capacity is only a size hint. A null list gives 0.
        checkedStates = new SparseBooleanArray(data == null ? 0 : data.size());
    }

    @Override
    public void convert(String data, int position, RecyclerViewHolder holder) {
        // The name is set only when it is not empty, while the check mark visibility is set on
        // every bind.
        if (!TextUtils.isEmpty(data)) {
            holder.setText2(R.id.item_dialog_country, data);
        }

        holder.setVisible(R.id.item_dialog_country_checked, isChecked(position));
    }

    /**
     * A position with no entry counts as unchecked.
     */
    private boolean isChecked(int position) {
        return checkedStates.get(position);
    }

    public void setChecked(int position, boolean isChecked) {
        checkedStates.put(position, isChecked);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void isValidPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Scans from index 0 and returns the first checked name, or null when no row is checked.
     */
    public String getSelectedCountry() {
        for (int i = 0; i < size(); i++) {
            if (checkedStates.get(i)) {
                return getItems().get(i);
            }
        }
        return null;
    }
}
