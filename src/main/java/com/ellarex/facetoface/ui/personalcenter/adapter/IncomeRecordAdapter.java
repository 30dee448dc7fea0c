/*
 * Fills one income-record row of a RecyclerView list. The row shows the add time formatted by
 * DateFormatUtils, the bean amount as plain text, and a source label chosen from the record's
 * type.
 */
package com.ellarex.facetoface.ui.personalcenter.adapter;

import android.content.Context;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.IncomeRecord;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.util.DateFormatUtils;

public class IncomeRecordAdapter extends CommonRecyclerViewAdapter<IncomeRecord> {

    @Override
    public void convert(IncomeRecord incomeRecord, int position, RecyclerViewHolder holder) {
        // A null record leaves every view of the row unchanged.
        if (incomeRecord != null) {
            holder.setText2(R.id.income_record_tv_time, DateFormatUtils.formatDateTime(incomeRecord.getAddTime()));
            holder.setText2(R.id.income_record_tv_money, String.valueOf(incomeRecord.getBeanAmount()));
            // Types 1, 2, 3 and 4 map to the message, video, gift and voice string resources. Any
            // other type skips the source label entirely, so that text view keeps whatever the
            // holder already showed.
            switch (incomeRecord.getType()) {
                case 1:
                    holder.setText2(R.id.income_record_tv_tujing, context.getString(R.string.tab_message));
                    break;
                case 2:
                    holder.setText2(R.id.income_record_tv_tujing, context.getString(R.string.video_video));
                    break;
                case 3:
                    holder.setText2(R.id.income_record_tv_tujing, context.getString(R.string.gift));
                    break;
                case 4:
                    holder.setText2(R.id.income_record_tv_tujing, context.getString(R.string.user_detail_voice));
                    break;
                default:
                    break;
            }
        }
    }

    public IncomeRecordAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
}
