/*
 * Binds QaAnswer items into a recycler list, putting each answer's content into the
 * qa_question_item_tv_answer view. A null item is skipped.
 */
package com.ellarex.facetoface.customload;

import android.content.Context;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.QaAnswer;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;

public class QaQuestionAdapter extends CommonRecyclerViewAdapter<QaAnswer> {

    // =======================================================
    // Construction Methods
    // =======================================================

    public QaQuestionAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    // =======================================================
    // Methods for/from SuperClass/Interfaces
    // =======================================================
    @Override
    public void convert(QaAnswer answer, int position, RecyclerViewHolder holder) {
        if (answer != null) {
            holder.setText2(R.id.qa_question_item_tv_answer, answer.getContent());
        }
    }
}
