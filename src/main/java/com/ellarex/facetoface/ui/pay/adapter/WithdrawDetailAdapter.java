/*
 * Fills WithdrawRecord rows through BaseQuickAdapter with the withdrawn bean amount, the formatted
 * record time and a label for the audit status. The label is picked by a switch on the status
 * code.
 */
package com.ellarex.facetoface.ui.pay.adapter;

import android.support.annotation.LayoutRes;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.WithdrawRecord;
import com.ellarex.library.adapter.base.BaseQuickAdapter;
import com.ellarex.library.adapter.base.BaseViewHolder;
import com.ellarex.library.util.DateFormatUtils;

public class WithdrawDetailAdapter extends BaseQuickAdapter<WithdrawRecord, BaseViewHolder> {
    public WithdrawDetailAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRecord item) {
        if (item != null) {
            helper.setText(R.id.withdraw_tv_money, String.valueOf(item.getWithdrawBeanAmount()));
            helper.setText(R.id.withdraw_tv_time, DateFormatUtils.formatDateTime(item.getRecordTime()));
            TextView textView = helper.getView(R.id.withdraw_tv_state);
            // Status 1 shows under review, 2 shows failure and 3 shows success. Any other value
            // sets no text, so a recycled row keeps the label from its earlier record.
            switch (item.getAuditStatus()) {//audit_status - 1-待审核，2-审核失败，3-审核通过
                case 1:
                    textView.setText(mContext.getString(R.string.under_review));
                    break;
                case 2:
                    textView.setText(mContext.getString(R.string.withdraw_fail));
                    break;
                case 3:
                    textView.setText(mContext.getString(R.string.withdraw_success));
                    break;
            }
        }
    }
}
