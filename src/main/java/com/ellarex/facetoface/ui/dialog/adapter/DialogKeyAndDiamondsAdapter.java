/*
 * Binds purchase options (PayDict) in a list that can mark one row as selected. Rows are filled
 * only after showDiamonds has been called. The highlighted row follows selectedPosition, which the
 * caller sets through isValidPosition.
 */
package com.ellarex.facetoface.ui.dialog.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.PayDict;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;

import java.util.List;

public class DialogKeyAndDiamondsAdapter extends CommonRecyclerViewAdapter<PayDict> {
    /**
     * While this is false, convert leaves every row unbound.
     */
    private boolean diamondsVisible = false;

    /**
     * Starts at 0, so the first row is highlighted until another position is set.
     */
    private int selectedPosition;

    public DialogKeyAndDiamondsAdapter(Context context, int layoutId, List<PayDict> data) {
        super(context, layoutId, data);
    }

    public void showDiamonds() {
        diamondsVisible = true;
    }

    @Override
    public void convert(PayDict data, int position, RecyclerViewHolder holder) {
        if (diamondsVisible) {
            holder.setText2(R.id.dialog_purchase_diamonds_item_tv_diamonds, data.getServiceName());
            holder.setText2(R.id.dialog_purchase_diamonds_item_tv_money, data.getPrice() + "元");
            // The background is reset to unselected first because holders are reused. Without
            // this, a row that was once selected would keep its highlight.
            RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.dialog_purchase_diamonds_item_rl_bg);
            relativeLayout.setBackgroundResource(R.drawable.purchase_diamond_un_selected);
            if (selectedPosition == position) {
                relativeLayout.setBackgroundResource(R.drawable.purchase_diamond_selected);
            }
        }
    }

    /**
     * Only stores the position. The caller has to notify the adapter before the highlight moves.
     */
    public void isValidPosition(int position) {
        selectedPosition = position;
    }
}
