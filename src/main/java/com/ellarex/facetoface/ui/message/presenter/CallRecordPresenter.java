/*
 * Pages through call records for the video history view. load, refresh and loadMore all lead to
 * requestRecords, which asks ApolloApi for the current page and hands the results to the view's
 * adapter: page 1 replaces the items and later pages append. The page counter is the only shared
 * state. refresh resets it to 1 and loadMore increments it before requesting, so the callback
 * reads the requested page unless another call changes the counter first.
 */
package com.ellarex.facetoface.ui.message.presenter;

import android.content.Context;

import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.CallRecord;
import com.ellarex.facetoface.data.model.VideoRecord;
import com.ellarex.facetoface.ui.message.contract.VideoHistoryContract;
import com.ellarex.library.util.UiUtils;

import java.util.List;

public class CallRecordPresenter {


    private VideoHistoryContract.VideoHistoryView view;

    private int page = 1;
    private Context context;

    public CallRecordPresenter(VideoHistoryContract.VideoHistoryView view) {
        this.view = view;
        this.context = view.getContext();
    }

    public void load() {
        requestRecords();
    }

    public void refresh() {
        this.page = 1;
        requestRecords();
    }

    public void loadMore() {
        view.showLoading();
        page++;
        requestRecords();
    }

    private void requestRecords() {
        ApolloApi.loadCallRecords(page, "", new ResultListener<CallRecord>() {
            @Override
            public void onResult(CallRecord result, boolean isCache) {
                // Cached results never reach the adapter: page 1 reports through
                // showLoadMoreResult and later pages show the no-data state.
                if (isCache) {
                    if (page == 1) {
                        view.showLoadMoreResult(true, null);
                    } else if (page > 1) {
                        view.showNoData();
                    }
                } else {
                    if (result != null) {
                        List<VideoRecord> listRecord = result.getListRecord();
                        // An empty list on page 1 goes to showLoadMoreResult and on later pages to
                        // showNoData. For example, after loadMore moves page from 1 to 2 and the
                        // server returns nothing, showNoData is called. A null network result
                        // changes only the current page.
                        if (!UiUtils.isListEmpty(listRecord)) {
                            if (page == 1) {
                                view.getAdapter().setItems(listRecord);
                            } else if (page > 1) {
                                view.getAdapter().addAll(listRecord);
                            }
                            view.hideLoading();
                        } else if (page == 1) {
                            view.showLoadMoreResult(true, null);
                        } else if (page > 1) {
                            view.showNoData();
                        }
                    }
                }
                view.setCurrentPage(1);
            }

            @Override
            public void onStringResult(String result, boolean isCache) {
                view.setCurrentPage(1);

                // String results are shown as a refresh result only when they come from the
                // network.
                if (!isCache) {
                    view.showRefreshResult(true, result);
                }
            }
        });
    }


}
