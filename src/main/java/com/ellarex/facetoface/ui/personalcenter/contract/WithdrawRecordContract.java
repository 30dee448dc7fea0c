/*
 * Declares the withdrawal-record list view. It hands its WithdrawRecordAdapter to the presenter,
 * reports record status and load results with a message, shows an empty view or a given next page,
 * and offers refresh and load-more hooks.
 */
package com.ellarex.facetoface.ui.personalcenter.contract;

import com.ellarex.facetoface.base2.ContextCallback;
import com.ellarex.facetoface.ui.personalcenter.adapter.WithdrawRecordAdapter;

public interface WithdrawRecordContract {
    interface WithdrawRecordContractView extends ContextCallback {
        void setRecordStatus(boolean isRecord, String msg);

        void showEmptyView();

        void showLoadResult(boolean isSuccess, String msg);

        WithdrawRecordAdapter getAdapter();

        void showPage(int nextPage);

        void onRefreshData();

        void onLoadMore();

    }
}
