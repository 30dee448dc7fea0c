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

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.ui.pay.contract.RecordContract;
import com.ellarex.facetoface.ui.pay.presenter.WithdrawRecordPresenter;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;

/**
 * 提现记录：与收入明细同一布局，下拉刷新，上拉每次加载 20 条。
 */
public class WithdrawalRecordFragment extends BaseFragment implements RecordContract.View2 {

    AutoSwipeRefreshLayout mSwipeRefresh;
    RecyclerView mRecyclerView;
    RelativeLayout rl_root;
    TextView tv_error;

    private WithdrawRecordPresenter presenter;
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
        bindViews();
        return mSwipeRefresh;
    }

    @Override
    protected void setParams(Parcelable params) {

    }

    private void bindViews() {
        if (mSwipeRefresh == null) {
            mSwipeRefresh = (AutoSwipeRefreshLayout) contentContainer.findViewById(R.id.fragment_incomedetail_swiperefresh);
            mRecyclerView = (RecyclerView) contentContainer.findViewById(R.id.fragment_incomedetail_xrecyerview);
            rl_root = (RelativeLayout) contentContainer.findViewById(R.id.fragment_incomedetail_rl_root);
            tv_error = (TextView) contentContainer.findViewById(R.id.tv_error);
        }
    }

    @Override
    protected void initViews() {
        bindViews();
        mSwipeRefresh.setColorSchemeResources(R.color.main_color);
        mSwipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        presenter = new WithdrawRecordPresenter(this);
        presenter.initAdapter(mRecyclerView);
        skipNextRefresh = true;
    }

    @Override
    protected void initData() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 首次自动刷新时 onResume 已经在加载，跳过一次
                if (skipNextRefresh) {
                    skipNextRefresh = false;
                } else {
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
    public void showError(boolean isLoad, String msg) {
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
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setCurrentPage(int page) {
        mSwipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        }, page * 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.refresh();
        }
    }
}
