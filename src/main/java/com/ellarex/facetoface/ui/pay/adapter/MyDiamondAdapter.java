/*
 * Lists PayDict entries in a CommonRecyclerViewAdapter. A valid entry shows its service name, its
 * price and a buy button, and the button opens PayActivity with a PayParams built from that entry.
 * An entry not marked valid is hidden and removed from the list while it is being bound.
 * setPresenter supplies the position value that each PayParams carries.
 */
package com.ellarex.facetoface.ui.pay.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.PayDict;
import com.ellarex.facetoface.params.PayParams;
import com.ellarex.facetoface.ui.pay.activity.PayActivity;
import com.ellarex.facetoface.ui.pay.presenter.MyDiamondPresenter;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.util.ActivityNavigator;

import java.util.List;

public class MyDiamondAdapter extends CommonRecyclerViewAdapter<PayDict> {
    private MyDiamondPresenter presenter;
    /**
     * Set by setPresenter and forwarded into PayParams. It is separate from the row position that
     * convert receives.
     */
    private int position;

    public void setPresenter(MyDiamondPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    public MyDiamondAdapter(Context context, @LayoutRes int layoutResId, List<PayDict> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    public void convert(final PayDict item, int position, RecyclerViewHolder holder) {
        if (item != null) {
            // Only an isvalid of exactly "1" counts as valid. Null or any other value hides the
            // row and removes the item at this row position.
            if (!"1".equals(item.getIsvalid())) {
                holder.getItemView().setVisibility(View.GONE);
                removeItem(position);
            } else {
                holder.setText2(R.id.mydiamond_list_item_tv_diamond_num, (item.getServiceName()) + context.getString(R.string.dialog_unit_ask_gift));
                // The price gets a ￥ prefix, so a price of 30 shows as ￥30.
                holder.setText2(R.id.mydiamond_list_item_btn_diamond_num, TextUtils.concat("￥",String.valueOf(item.getPrice())).toString());
                holder.setOnClickListener2(R.id.mydiamond_list_item_btn_diamond_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // MyDiamondAdapter.this.position is the value from setPresenter, not
                        // convert's row index. The type argument is 1, and the price is passed as
                        // a string.
                        ActivityNavigator.getInstance().startActivityWithParcelable(context, PayActivity.class,
                                new PayParams(item.getServiceId(), item.getServiceName(), 1, String.valueOf(item.getPrice()), MyDiamondAdapter.this.position));
                    }
                });
            }
        }
    }
}
