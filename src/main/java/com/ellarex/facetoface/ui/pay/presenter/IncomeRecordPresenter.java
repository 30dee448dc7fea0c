/*
 * Loads income records into an IncomeDetailAdapter one page of 20 at a time. initAdapter creates
 * the adapter, gives it to the view and registers a load-more listener that appends the next page
 * through the same loader. refresh restarts from page 1 and replaces the rows. pageIndex is the
 * cursor shared by both paths. initAdapter must run before any load, because both callbacks use
 * the adapter.
 */
package com.ellarex.facetoface.ui.pay.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.IncomeRecord;
import com.ellarex.facetoface.data.model.IncomeRecordList;
import com.ellarex.facetoface.ui.pay.adapter.IncomeDetailAdapter;
import com.ellarex.facetoface.ui.pay.contract.RecordContract;
import com.ellarex.library.adapter.base.BaseQuickAdapter;
import com.ellarex.library.util.UiUtils;

import java.util.Collection;
import java.util.List;

public class IncomeRecordPresenter implements RecordContract.Presenter {
    private RecordContract.View2 view;
    private Context context;

    private IncomeDetailAdapter adapter;
    /**
     * Next page number to request. It starts at 1 and is reset only by refresh.
     */
    private int pageIndex = 1;
    /**
     * Passed as a string to the request and parsed back to an int to spot the short, final page.
     */
    private String pageSize = "20";

    public IncomeRecordPresenter(RecordContract.View2 view) {
        this.view = view;
        context = view.getContext();
    }

    public void loadIncomeRecords(final boolean isRefresh) {
        ApolloApi.loadIncomeRecords(pageIndex, pageSize, new ResultListener<IncomeRecordList>() {
            @Override
            public void onResult(IncomeRecordList result, boolean isEmpty) {
                // The counter advances for every page answer, even an empty one; an error string
                // does not move it.
                pageIndex++;
                if (isEmpty) {
                    adapter.setEmptyView(R.layout.common_empty);
                    adapter.loadMoreEnd(isRefresh);
                } else {
                    if (result != null) {
                        List<IncomeRecord> incomeRecordList = result.getIncomeFlowList();
                        if (!UiUtils.isListEmpty(incomeRecordList)) {
                            if (isRefresh) {
                                adapter.setNewData(incomeRecordList);
                            } else {
                                if (incomeRecordList.size() > 0) {
                                    adapter.addData((Collection) incomeRecordList);
                                }
                            }
                            // A page shorter than the page size is the last one: 13 rows ends
                            // loading, while 20 rows keeps load-more open for the next page.
                            if (incomeRecordList.size() < Integer.parseInt(pageSize)) {
                                adapter.loadMoreEnd(isRefresh);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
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
        loadIncomeRecords(true);
    }

    /**
     * Each call builds a new adapter, so rows held by an earlier adapter are not carried over. The
     * listener is bound to the given RecyclerView.
     */
    public void initAdapter(RecyclerView recyclerView) {
        adapter = new IncomeDetailAdapter(R.layout.item_income_record);
        view.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadIncomeRecords(false);
            }
        }, recyclerView);
    }
}
