/*
 * Shows a paged list of video call records with pull-to-refresh and a load-more footer. initViews
 * builds the list, adapter and presenter, and initData wires the refresh, load-more and item-click
 * listeners. initListeners starts the first load. The presenter reports back through the view
 * methods: showLoading, showNoData and hideLoading switch the footer state, the two result methods
 * show error or empty screens with a retry, and setCurrentPage schedules the refresh spinner to
 * stop.
 */
package com.ellarex.facetoface.ui.message;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.data.model.VideoRecord;
import com.ellarex.facetoface.ui.message.adapter.VideoHistoryAdapter;
import com.ellarex.facetoface.ui.message.contract.VideoHistoryContract;
import com.ellarex.facetoface.ui.message.presenter.CallRecordPresenter;
import com.ellarex.library.adapter.MultiTypeRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.adapter.wrapper.OnLoadMoreListener;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;
import com.ellarex.library.widget.XRecyclerView;

public class VideoHistoryFragment extends BaseFragment implements VideoHistoryContract.VideoHistoryView {
    @BindView(R.id.video_history_root)
    FrameLayout mFlRoot;
    @BindView(R.id.video_history_refresh)
    AutoSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.video_history_list)
    XRecyclerView mRecyclerView;

    private VideoHistoryAdapter adapter;
    /**
     * Set in initViews and cleared by the first refresh callback, so initViews must run before
     * initData for the skip to take effect.
     */
    private boolean skipNextRefresh;
    private CallRecordPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_history;
    }

    @Override
    protected boolean usesEventBus() {
        return false;
    }

    @Override
    protected View getRootView() {
        return mSwipeRefreshLayout;
    }

    @Override
    protected void setParams(Parcelable params) {
    }

    @Override
    protected void initViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);

        final LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter is given the fragment manager along with the row layout.
        adapter = new VideoHistoryAdapter(context, R.layout.item_video_history, getFragmentManager());
        // The footer layout common_load_more holds the progress, message and empty views that
        // showLoading and showNoData toggle by id.
        mRecyclerView.setLoadMoreAdapter(adapter, R.layout.common_load_more);

        presenter = new CallRecordPresenter(this);
        skipNextRefresh = true;
    }

    @Override
    protected void initData() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The first refresh callback is ignored; later ones reload the list
                if (skipNextRefresh) {
                    skipNextRefresh = false;
                } else {
                    presenter.refresh();
                }
            }
        });

        mRecyclerView.setOnLoadingMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        adapter.setOnItemClickListener(new MultiTypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerViewHolder holder) {
                // getItem returns a plain object, so the row is cast and null-checked before use.
                VideoRecord record = (VideoRecord) adapter.getItem(position);
                if (record != null) {
                    record.getUserBase();
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        presenter.load();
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
    public void onReceive(String message) {
        // Presenter messages are shown as a snackbar anchored on the root frame.
        SnackbarUtils.showMessage(mFlRoot, message);
    }

    @Override
    public void showRefreshResult(boolean hasError, String msg) {
        // Retry first hides the error screen, then reloads from the start rather than fetching the
        // next page.
        super.showError(hasError, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reload the data
                showError(false, null, null);
                presenter.refresh();
            }
        });
    }

    @Override
    public void showLoadMoreResult(boolean hasError, String msg) {
        // Load-more failures reuse the empty screen. Its retry clears that screen and restarts
        // from the first page.
        super.showEmpty(hasError, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reload the data
                showEmpty(false, null, null);
                presenter.refresh();
            }
        });
    }

    @Override
    public void setCurrentPage(int page) {
        // Stops the spinner after page × 1000 ms, e.g. page 2 stops it after 2000 ms and page 0 on
        // the next pass of the message queue. The null check covers a view cleared by unbind
        // before the delay ends.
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
    public void showLoading() {
        // Footer shows the progress and message views and hides the empty view, then ends the
        // current load-more so another can start.
        mRecyclerView.updateFooter(R.id.load_more_progress, true);
        mRecyclerView.updateFooter(R.id.load_more_msg, true);
        mRecyclerView.updateFooter(R.id.load_more_empty, false);
        mRecyclerView.finishLoadingMore();
    }

    @Override
    public void hideLoading() {
        // Hands the footer back to the list's own load-more state.
        mRecyclerView.refreshLoadMore();
    }

    @Override
    public void showNoData() {
        // The reverse of showLoading: only the empty view is shown in the footer.
        mRecyclerView.updateFooter(R.id.load_more_empty, true);
        mRecyclerView.updateFooter(R.id.load_more_progress, false);
        mRecyclerView.updateFooter(R.id.load_more_msg, false);
    }

    @Override
    public VideoHistoryAdapter getAdapter() {
        return adapter;
    }
}
