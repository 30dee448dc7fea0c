/*
 * Binds DictPayGift items into a recycler list of gift cells. Each cell shows the gift image, the
 * price followed by a unit string and the gift name. Only the cell at selectedPosition gets the
 * selected_square background. setSelectedPosition changes only the stored index, so the caller has
 * to refresh the adapter before the highlight moves.
 */
package com.ellarex.facetoface.customload;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.DictPayGift;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;

public class PresentVpRlAdapter extends CommonRecyclerViewAdapter<DictPayGift> {

    /**
     * The starting value of 100 matches no cell in a list of 100 items or fewer. With 12 gifts,
     * for example, positions run from 0 to 11, so no cell is highlighted until setSelectedPosition
     * is called.
     */
    private int selectedPosition = 100;

    // =======================================================
    // Construction Methods
    // =======================================================

    public PresentVpRlAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    // =======================================================
    // Methods for/from SuperClass/Interfaces
    // =======================================================
    @Override
    public void convert(DictPayGift bean, int position, RecyclerViewHolder holder) {
        // A null item leaves the recycled cell exactly as it was last bound.
        if (bean != null) {
            ImageView imageView = (ImageView) holder.getView(R.id.dialog_present_item_iv);
            TextView textViewDionmads = (TextView) holder.getView(R.id.dialog_present_item_tv_dionmads);
            LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.dialog_present_item_ll_bg);
            TextView textViewName = (TextView) holder.getView(R.id.dialog_present_item_tv_name);

            // Placeholder and error are set to resource 0, so no drawable is shown while the image
            // loads or when it fails.
            ImageLoader.getInstance().load(context, new ImageOptions.Builder().setUrl(bean.getGiftUrl()).setPlaceholder(0).setError(0).setImageView(imageView).build());
            // The price is joined directly to the localized unit with no separator. A price of 10
            // gives "10" followed by the unit text.
            textViewDionmads.setText(bean.getPrice() + context.getString(R.string.dialog_unit_ask_gift));
            textViewName.setText(bean.getGiftName());
            // gift状态设置
            if (selectedPosition == position) {
                linearLayout.setBackgroundResource(R.drawable.selected_square);
            } else {
                // Resource 0 clears the background. This is needed because holders are recycled,
                // and a reused cell would otherwise keep the highlight of an earlier position.
                linearLayout.setBackgroundResource(0);
            }

        }
    }
    // =======================================================
    // Methods
    // =======================================================

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
