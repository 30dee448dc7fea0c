/*
 * Fills IncomeRecord rows through BaseQuickAdapter with time, bean amount and a source label. The
 * label depends on the record's type. Types 1, 2 and 4 show fixed strings. Type 3 shows a gift
 * name looked up through AccountDao, joined with the quantity.
 */
package com.ellarex.facetoface.ui.pay.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.Log;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.IncomeRecord;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.library.adapter.base.BaseQuickAdapter;
import com.ellarex.library.adapter.base.BaseViewHolder;
import com.ellarex.library.util.DateFormatUtils;

public class IncomeDetailAdapter extends BaseQuickAdapter<IncomeRecord, BaseViewHolder> {
    public IncomeDetailAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeRecord item) {
        if (item != null) {
            Log.e("incomerecord",item.toString());
            helper.setText(R.id.income_record_tv_time, DateFormatUtils.formatDateTime(item.getAddTime()));
            helper.setText(R.id.income_record_tv_money, String.valueOf(item.getBeanAmount()));
            // A type outside 1 to 4 sets no label, so a recycled row keeps the text left by its
            // earlier record.
            switch (item.getType()) {
                case 1://type:1-messge,2-video,3-gift,4-voice
                    helper.setText(R.id.income_record_tv_tujing, mContext.getString(R.string.tab_message));
                    break;
                case 2:
                    helper.setText(R.id.income_record_tv_tujing, mContext.getString(R.string.video_video));
                    break;
                case 3:
                    // Falls back to the generic gift string when the gift id is empty or the
                    // lookup returns null. Otherwise the name and quantity are joined with '*', so
                    // a name Rose with quantity 3 shows as Rose*3.
                    if (TextUtils.isEmpty(item.getGiftId()) || AccountDao.getInstance().findPic(item.getGiftId()) == null) {
                        helper.setText(R.id.income_record_tv_tujing, mContext.getString(R.string.gift));//未知
                    } else {
                        // findPic runs a second time here to read the name after the null check
                        // above.
                        helper.setText(R.id.income_record_tv_tujing, AccountDao.getInstance().findPic(item.getGiftId()).getPicName() + "*" + item.getQuantity());
                    }
                    break;
                case 4:
                    helper.setText(R.id.income_record_tv_tujing, mContext.getString(R.string.user_detail_voice));
                    break;
            }
        }
    }
}
