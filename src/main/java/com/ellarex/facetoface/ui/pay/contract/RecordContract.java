/*
 * Pairs a view and a presenter for the paged income and withdraw record lists. initAdapter must
 * run before refresh, because loading feeds the adapter that initAdapter creates.
 */
package com.ellarex.facetoface.ui.pay.contract;

import android.support.v7.widget.RecyclerView;

import com.ellarex.facetoface.base2.ContextCallback;

public interface RecordContract {

    interface View2 extends ContextCallback {
        void showError(boolean isLoad, String msg);

        void setAdapter(RecyclerView.Adapter adapter);

        void setCurrentPage(int page);
    }

    interface Presenter {
        void initAdapter(RecyclerView recyclerView);

        void refresh();
    }

}
