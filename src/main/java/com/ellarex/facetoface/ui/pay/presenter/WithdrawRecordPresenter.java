/*
 * Loads withdraw records into a WithdrawDetailAdapter 20 per page. initAdapter must run first: it
 * creates the adapter, hands it to the view and registers a load-more listener that appends the
 * next page. refresh resets pageIndex to 1 and replaces the rows. pageIndex is the cursor shared
 * by those two paths and advances only when a page answer arrives.
 */
package com.ellarex.facetoface.ui.pay.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.WithdrawRecord;
import com.ellarex.facetoface.data.model.WithdrawRecordList;
import com.ellarex.facetoface.ui.pay.adapter.WithdrawDetailAdapter;
import com.ellarex.facetoface.ui.pay.contract.RecordContract;
import com.ellarex.library.adapter.base.BaseQuickAdapter;
import com.ellarex.library.util.UiUtils;

import java.util.Collection;
import java.util.List;

public class WithdrawRecordPresenter implements RecordContract.Presenter {
    private RecordContract.View2 view;
    private Context context;

    private WithdrawDetailAdapter adapter;
    /**
     * Next page number to request. It starts at 1 and is reset only by refresh.
     */
    private int pageIndex = 1;
    /**
     * Sent as a string with each request and parsed to an int to detect a short, final page.
     */
    private String pageSize = "20";

    public WithdrawRecordPresenter(RecordContract.View2 view) {
        this.view = view;
        context = view.getContext();
    }

    public void loadWithdrawRecords(final boolean isRefresh) {
        ApolloApi.loadWithdrawRecords(pageIndex, pageSize, new ResultListener<WithdrawRecordList>() {
            @Override
            public void onResult(WithdrawRecordList result, boolean isEmpty) {
                // Advances for every page answer, empty or not; an error string leaves it
                // unchanged.
                pageIndex++;
                if (isEmpty) {
                    adapter.setEmptyView(R.layout.common_empty);
                    adapter.loadMoreEnd(isRefresh);
                } else {
                    if (result != null) {
                        List<WithdrawRecord> recordList = result.getListRecord();
                        if (!UiUtils.isListEmpty(recordList)) {
                            if (isRefresh) {
                                adapter.setNewData(recordList);
                            } else {
                                if (recordList.size() > 0) {
                                    adapter.addData((Collection) recordList);
                                }
                            }
                            // A page shorter than the page size ends loading: 7 rows is the last
                            // page, while 20 rows keeps load-more open.
                            if (recordList.size() < Integer.parseInt(pageSize)) {
                                adapter.loadMoreEnd(isRefresh);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // A refresh that brings back no rows clears the rows shown before. A
                            // load-more with no rows only ends loading.
                            if (isRefresh) {
                                adapter.setNewData(null);
                            }
                            adapter.loadMoreEnd(isRefresh);
                        }
                    }
                }
                view.setCurrentPage(1);
            }

            @Override
            public void onStringResult(String result, boolean isEmpty) {
                view.setCurrentPage(1);
                // An empty error answer shows the server text, or the tip_error resource when that
                // text is empty. Other errors re-enable load-more after a refresh, or mark a page
                // load as failed.
                if (isEmpty) {
                    view.showError(false, TextUtils.isEmpty(result) ? context.getString(R.string.tip_error) : result);
                } else {
                    if (isRefresh) {
                        adapter.setEnableLoadMore(true);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            }
        });
    }

    public void refresh() {
        pageIndex = 1;
        loadWithdrawRecords(true);
    }

    /**
     * Each call builds a new adapter, so rows held by an earlier adapter are not kept. The
     * listener is bound to the given RecyclerView.
     */
    public void initAdapter(RecyclerView recyclerView) {
        adapter = new WithdrawDetailAdapter(R.layout.item_withdraw_record);
        view.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadWithdrawRecords(false);
            }
        }, recyclerView);
    }
}
