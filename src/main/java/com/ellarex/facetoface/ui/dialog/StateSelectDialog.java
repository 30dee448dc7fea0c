/*
 * Shows a two-column grid of countries in which exactly one item can carry a check mark, starting
 * from a preselected value. Item taps move the check inside CountryAdapter. Save dismisses the
 * dialog and then reports the checked country. Cancel only dismisses. The preselection and the
 * listener must both be set before the views are built.
 */
package com.ellarex.facetoface.ui.dialog;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.dialog.adapter.CountryAdapter;
import com.ellarex.library.adapter.MultiTypeRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.dialog.BaseDialogFragment;

/**
 * 选择国籍的Dialog
 */

public class StateSelectDialog extends BaseDialogFragment {


    /**
     * Read only inside initViews, so a value set after the views exist is not applied.
     */
    private String selectedCountry;


    private OnStateSelectedListener selectListener;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_country;
    }

    /**
     * Called by BaseDialogFragment to wire the inflated layout.
     */
    @Override
    protected void initViews(View parentView) {
        RecyclerView countryListView = (RecyclerView) parentView.findViewById(R.id.dialog_country_list);
        TextView countryTitle = (TextView) parentView.findViewById(R.id.dialog_country_title);
        countryTitle.setText(getString(R.string.person_area));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        countryListView.setLayoutManager(layoutManager);
        countryListView.setHasFixedSize(true);
        // selectCountry runs before setAdapter, so the first bind already shows the preselected
        // check mark.
        final CountryAdapter adapter = new CountryAdapter(getContext(), R.layout.item_dialog_select_country, null);
        adapter.selectCountry(selectedCountry);
        countryListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiTypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerViewHolder holder) {
                // A tap on the item that is already checked changes nothing, so the user cannot
                // clear the selection. Example: with item 2 checked, a tap on 5 unchecks and
                // redraws 2, stores 5 as the selected position, then checks and redraws 5.
                int oldSelectedPosition = adapter.getSelectedPosition();
                if (oldSelectedPosition != position) {
                    adapter.setChecked(oldSelectedPosition, false);
                    adapter.notifyItemChanged(oldSelectedPosition);

                    adapter.isValidPosition(position);
                    adapter.setChecked(position,true);
                    adapter.notifyItemChanged(position);
                }
            }
        });

        Button btnCancel = (Button) parentView.findViewById(R.id.dialog_country_cancel);
        Button btnSave = (Button) parentView.findViewById(R.id.dialog_country_save);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StateSelectDialog.this.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, and the listener is then called. The value passed
                // is the lowest checked item, or null if no item is checked.
                StateSelectDialog.this.dismiss();
                if (selectListener != null) {
                    selectListener.onStateSelected(adapter.getSelectedCountry());
                }
            }
        });
    }

    /**
     * Call this before the dialog is shown.
     */
    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    public void setOnStateSelectedListener(OnStateSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnStateSelectedListener {
        void onStateSelected(String selectedCountry);
    }
}
