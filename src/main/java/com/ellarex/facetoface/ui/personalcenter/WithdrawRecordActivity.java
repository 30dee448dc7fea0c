/*
 * Shows a paged list of withdrawal records with pull-to-refresh and load-more, leaving all
 * fetching to a WithdrawPresenter built with this activity as its view. initData starts the first
 * load through loadRecords; later swipes call refreshRecords and reaching the list end calls
 * loadNextPage. The contract methods below switch the load-more footer between progress, message
 * and empty states, show empty or error views that retry on tap, and stop the refresh spinner
 * after a delay. getAdapter hands out the single adapter created in initViews.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseTopBarActivity;
import com.ellarex.facetoface.ui.personalcenter.contract.WithdrawRecordContract;
import com.ellarex.facetoface.ui.personalcenter.adapter.WithdrawRecordAdapter;
import com.ellarex.facetoface.ui.personalcenter.presenter.WithdrawPresenter;
import com.ellarex.library.adapter.wrapper.OnLoadMoreListener;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;
import com.ellarex.library.widget.XRecyclerView;

public class WithdrawRecordActivity extends BaseTopBarActivity implements WithdrawRecordContract.WithdrawRecordContractView {

    @BindView(R.id.withdraw_record)
    FrameLayout mFlRecord; //整个页面的布局
    @BindView(R.id.withdraw_record_refresh)
    AutoSwipeRefreshLayout mSwipeRefreshLayout; //下拉刷新控件
    @BindView(R.id.withdraw_record_list)
    XRecyclerView mRecyclerView; //列表主体布局

    private WithdrawRecordAdapter adapter; //需要的基于RecyclerView实现的Adapter
    private WithdrawPresenter presenter;
    /**
     * Set to true in initViews. The first onRefresh only clears it, so that callback does not call
     * refreshRecords and the initial data comes from initData's loadRecords.
     */
    private boolean firstRefresh;              //跳过首次刷新回调的标志

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.person_withdraw_record);
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected void handleParams(Parcelable parcelable) {

    }

    @Override
    protected void initViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // Vertical, non-reversed list. setHasFixedSize tells RecyclerView that item changes do not
        // alter the list's own size.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new WithdrawRecordAdapter(context,R.layout.item_withdraw_record);
        // Wraps the adapter with a load-more footer from common_load_more. The footer ids updated
        // further down refer to views in that footer.
        mRecyclerView.setLoadMoreAdapter(adapter, R.layout.common_load_more);
        // Built after the adapter so that getAdapter already returns it when the presenter asks.
        presenter = new WithdrawPresenter(this);
        firstRefresh = true;
    }

    @Override
    protected void initListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (firstRefresh) {
                    firstRefresh = false;
                } else {
                    presenter.refreshRecords();
                }
            }
        });
        mRecyclerView.setOnLoadingMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each time the list reports reaching its end, the next page is requested.
                presenter.loadNextPage();
            }
        });
    }

    @Override
    protected void initData() {
        presenter.loadRecords();
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through the generated WithdrawRecordActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String text) {
        SnackbarUtils.showMessage(mFlRecord, text);
    }


    @Override
    public void setRecordStatus(boolean isEmpty, String tip) {
        // Tapping the empty view hides it and reloads through refreshRecords rather than
        // loadRecords.
        super.showEmptyView(isEmpty, tip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmptyView(false, null, null);
                presenter.refreshRecords();
            }
        });
    }

    @Override
    public void showLoadResult(boolean isEmpty, String tip) {
        // Same retry pattern as the empty view, applied to the error view.
        super.showErrorView(isEmpty, tip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showErrorView(false, null, null);
                presenter.refreshRecords();
            }
        });
    }

    @Override
    public void showPage(int page) {
        // The spinner stops after page seconds, so page 2 waits 2000 ms and page 0 posts at once.
        // The null check matters because the runnable runs later and unbind sets the field to
        // null.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, page * 1000);
    }

    @Override
    public void onRefreshData() {
        // Shows the progress and message parts of the footer, hides the empty part and ends the
        // load-more state so that another load can be triggered.
        mRecyclerView.updateFooter(R.id.load_more_progress, true);
        mRecyclerView.updateFooter(R.id.load_more_msg, true);
        mRecyclerView.updateFooter(R.id.load_more_empty, false);
        mRecyclerView.finishLoadingMore();
    }

    @Override
    public void onLoadMore() {
        mRecyclerView.refreshLoadMore();
    }

    @Override
    public void showEmptyView() {
        // This no-argument version only switches the footer to its empty part; it is a different
        // method from the base showEmptyView(boolean, String, listener) used above.
        mRecyclerView.updateFooter(R.id.load_more_empty, true);
        mRecyclerView.updateFooter(R.id.load_more_progress, false);
        mRecyclerView.updateFooter(R.id.load_more_msg, false);
    }

    @Override
    public WithdrawRecordAdapter getAdapter() {
        return adapter;
    }
}
