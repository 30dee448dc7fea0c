/*
 * Shows an income record list with pull-to-refresh and an error view that can be retried. The
 * presenter builds the RecyclerView adapter, does the loading and reports back through setAdapter,
 * setCurrentPage, showError and onReceive. A refresh runs on every onResume. The first swipe
 * callback after initViews is ignored through a one-shot flag, and spinner shutdown is delayed by
 * the seconds passed to setCurrentPage.
 */
package com.ellarex.facetoface.ui.pay.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.ui.pay.contract.RecordContract;
import com.ellarex.facetoface.ui.pay.presenter.IncomeRecordPresenter;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;

public class IncomeDetailFragment extends BaseFragment implements RecordContract.View2 {

    @BindView(R.id.fragment_incomedetail_swiperefresh)
    AutoSwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.fragment_incomedetail_xrecyerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_incomedetail_rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.tv_error)
    TextView tv_error;
    private RecordContract.Presenter presenter;
    /**
     * One-shot flag set in initViews; the next onRefresh call clears it instead of loading.
     */
    private boolean skipNextRefresh;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_incomedetail;
    }

    @Override
    protected boolean usesEventBus() {
        return false;
    }

    @Override
    protected View getRootView() {
        return mSwipeRefresh;
    }

    @Override
    protected void setParams(Parcelable params) {

    }

    @Override
    protected void initViews() {
        mSwipeRefresh.setColorSchemeResources(R.color.main_color);
        mSwipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        presenter = createPresenter();
        presenter.initAdapter(mRecyclerView);
        // Arms the skip for the first refresh callback; onResume already asks the presenter to
        // load.
        skipNextRefresh = true;
    }

    /**
     * Overridable so a subclass can supply another RecordContract.Presenter while reusing this
     * screen.
     */
    protected RecordContract.Presenter createPresenter() {
        return new IncomeRecordPresenter(this);
    }

    @Override
    protected void initData() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the first callback after initViews is swallowed; later pulls all reach the
                // presenter.
                if (skipNextRefresh){
                    skipNextRefresh = false;
                }else{
                    presenter.refresh();
                }
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String msg) {
        SnackbarUtils.showMessage(rl_root, msg);
    }

    @Override
    public void showError(boolean showCrash, String msg) {
        // Hides the list and shows the error text. A tap reverses this and retries, so showError
        // can be called again on a new failure.
        mSwipeRefresh.setVisibility(View.GONE);
        tv_error.setVisibility(View.VISIBLE);
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefresh.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.GONE);
                presenter.refresh();
            }
        });
    }

    @Override
    public void setAdapter(RecyclerView.Adapter Adapter) {
        mRecyclerView.setAdapter(Adapter);
    }

    @Override
    public void setCurrentPage(int pager) {
        // Stops the spinner after pager seconds, for example 2 gives 2000 ms and 0 stops it on the
        // next message pass. Nothing is done if refreshing already ended.
        mSwipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check skips the call if the field was set to null or the refresh already
                // stopped before the delay ran out.
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        }, pager * 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list reloads whenever the screen comes
        // back.
        presenter.refresh();
    }
}
