/*
 * Lists PayDict entries in a CommonRecyclerViewAdapter. A valid entry shows its name, its price
 * and its description, and a purchase button opens PayActivity with a PayParams built from that
 * entry. An entry not marked valid is hidden and removed as it binds. setPresenter supplies the
 * position carried in each PayParams.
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
import com.ellarex.facetoface.ui.pay.presenter.PayPresenter;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.util.ActivityNavigator;

import java.util.List;

public class PayAdapter extends CommonRecyclerViewAdapter<PayDict> {
    private PayPresenter presenter;
    /**
     * Set by setPresenter and forwarded into PayParams. It is separate from convert's own position
     * parameter.
     */
    private int position;

    public void setPresenter(PayPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    public PayAdapter(Context context, @LayoutRes int layoutResId, List<PayDict> list) {
        super(context, layoutResId, list);
    }

    @Override
    public void convert(final PayDict item, int position, RecyclerViewHolder holder) {
        if (item != null) {
            // Any isvalid other than exactly "1", null included, hides this row and removes its
            // item at the row position.
            if (!"1".equals(item.getIsvalid())) {
                holder.getItemView().setVisibility(View.GONE);
                removeItem(position);
            } else {
                holder.setText2(R.id.item_pay_name, item.getServiceName() + context.getString(R.string.number_keys));
                // A price of 12 shows on the purchase button as ￥12.
                holder.setText2(R.id.item_pay_purchase, TextUtils.concat("￥", String.valueOf(item.getPrice())).toString());
                holder.setText2(R.id.item_pay_onekey_howmoney, item.getServiceDesc());
                holder.setOnClickListener2(R.id.item_pay_purchase, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes type 3 and getPrice() unconverted, while the diamond list passes
                        // type 1 and a string. The position again comes from setPresenter.
                        ActivityNavigator.getInstance().startActivityWithParcelable(context, PayActivity.class, new PayParams(item.getServiceId(), item.getServiceName(), 3, item.getPrice(), PayAdapter.this.position));
                    }
                });
            }
        }
    }
}
