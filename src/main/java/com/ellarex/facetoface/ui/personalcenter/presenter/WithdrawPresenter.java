/*
 * Pages through withdrawal records, 20 per request. pageIndex holds the page in use: loadRecords
 * requests it unchanged, refreshRecords resets it to 1, and loadNextPage increments it before
 * requesting. The callback reads pageIndex when the response arrives, so page 1 replaces the
 * adapter's items and later pages append to them.
 */
package com.ellarex.facetoface.ui.personalcenter.presenter;

import android.content.Context;

import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.WithdrawRecord;
import com.ellarex.facetoface.data.model.WithdrawRecordList;
import com.ellarex.facetoface.ui.personalcenter.contract.WithdrawRecordContract;
import com.ellarex.library.util.UiUtils;

import java.util.List;

public class WithdrawPresenter {

    private WithdrawRecordContract.WithdrawRecordContractView view;
    private Context context;
    /**
     * Starts at 1 and is not decreased when a request fails, so after a failed page 2 a further
     * loadNextPage requests page 3.
     */
    private int pageIndex = 1;


    public WithdrawPresenter(WithdrawRecordContract.WithdrawRecordContractView view) {
        this.view = view;
        context = view.getContext();
    }

    public void loadRecords() {
        requestRecords();
    }

    public void refreshRecords() {
        pageIndex = 1;
        requestRecords();
    }

    public void loadNextPage() {
        view.onRefreshData();
        pageIndex++;
        requestRecords();
    }

    private void requestRecords() {
        ApolloApi.loadWithdrawRecords(pageIndex, "20", new ResultListener<WithdrawRecordList>() {
            @Override
            public void onResult(WithdrawRecordList withdrawRecordList, boolean isNet) {
                // When isNet is true the list is not read: page 1 reports a load result and later
                // pages show the empty view.
                if (isNet) {
                    if (pageIndex == 1) {
                        view.showLoadResult(true, null);
                    } else if (pageIndex > 1) {
                        view.showEmptyView();
                    }
                } else {
                    if (withdrawRecordList != null) {
                        List<WithdrawRecord> list = withdrawRecordList.getListRecord();
                        // A null or empty page leaves the adapter untouched and skips onLoadMore.
                        if (!UiUtils.isListEmpty(list)) {
                            if (pageIndex == 1) {
                                view.getAdapter().setItems(list);
                            } else if (pageIndex > 1) {
                                view.getAdapter().addAll(list);
                            }
                            view.onLoadMore();
                        }
                    }
                }
                // showPage(1) runs on every result and every error, after the list handling.
                view.showPage(1);
            }

            @Override
            public void onStringResult(String result, boolean isNet) {
                view.showPage(1);
                if (!isNet) {
                    view.setRecordStatus(true, result);
                }
            }
        });
    }
}
