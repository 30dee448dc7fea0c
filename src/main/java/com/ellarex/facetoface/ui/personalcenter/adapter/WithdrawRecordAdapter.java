/*
 * Fills one withdrawal-record row with the bean amount, the record time formatted by
 * DateFormatUtils, and a status text picked from the audit status. A null record leaves the row
 * untouched.
 */
package com.ellarex.facetoface.ui.personalcenter.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.WithdrawRecord;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.util.DateFormatUtils;

public class WithdrawRecordAdapter extends CommonRecyclerViewAdapter<WithdrawRecord> {

    public WithdrawRecordAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(WithdrawRecord withdrawRecord, int position, RecyclerViewHolder holder) {
        if (withdrawRecord != null) {
            holder.setText2(R.id.withdraw_tv_money, String.valueOf(withdrawRecord.getWithdrawBeanAmount()));
            holder.setText2(R.id.withdraw_tv_time, DateFormatUtils.formatDateTime(withdrawRecord.getRecordTime()));
            // The state view is fetched and cast rather than set through setText2, so the layout
            // must provide a TextView under this id.
            TextView tvState = (TextView) holder.getView(R.id.withdraw_tv_state);

            // Status 1 means under review, 2 means failed and 3 means succeeded. Any other value
            // calls no setText, so the state view keeps its previous text.
            switch (withdrawRecord.getAuditStatus())
            {
                case 1:
                    tvState.setText(context.getString(R.string.under_review));
                    break;
                case 2:  tvState.setText(context.getString(R.string.withdraw_fail));
                    break;
                case 3:  tvState.setText(context.getString(R.string.withdraw_success));
                    break;
            }
        }
    }
}
