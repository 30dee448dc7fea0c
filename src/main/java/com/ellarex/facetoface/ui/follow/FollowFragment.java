/*
 * Fragment that shows followed users in a pull-to-refresh RecyclerView. It acts as the view for
 * FollowListPresenter, which supplies the adapter and load-more listener and drives the refresh,
 * footer, error and empty states through the FollowView methods. A refresh is asked for from four
 * places: a pull gesture, the error view's retry, an IsFollow event and an UpdataFollowUser event.
 * The UpdataFollowUser event arrives after FollowAdapter's unfollow request returns and also
 * brings a toast. The presenter is built in initViews, and the refresh listener, the event
 * handlers and the handler all dereference it.
 */
package com.ellarex.facetoface.ui.follow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.event.FollowEvent;
import com.ellarex.facetoface.event.IsFollow;
import com.ellarex.facetoface.event.UpdataFollowUser;
import com.ellarex.facetoface.ui.follow.contract.FollowContract;
import com.ellarex.facetoface.ui.follow.presenter.FollowListPresenter;
import com.ellarex.library.adapter.wrapper.OnLoadMoreListener;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;
import com.ellarex.library.widget.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowFragment extends BaseFragment implements FollowContract.FollowView {

    @BindView(R.id.fragment_follow_ll)
    LinearLayout ll_follow;

    @BindView(R.id.fragment_follow_xrecyerview)
    XRecyclerView mRecyclerView;

    @BindView(R.id.fragment_follow_swiperefresh)
    AutoSwipeRefreshLayout mSwipeRefresh;//下拉刷新

    private LinearLayoutManager layoutManager;
    private FollowListPresenter presenter;
    private boolean initialized;//是否初始化

    /**
     * Handler bound to the looper of the thread that created the fragment. The UpdataFollowUser
     * subscriber sends it a message so the toast and refresh run there, whatever thread posted the
     * event. The message's what value is never read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(context, context.getString(R.string.user_detail_follow_cancle), Toast.LENGTH_SHORT).show();
            presenter.refresh();

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    public void onReceive(String msg) {

    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected View getRootView() {
        return ll_follow;
    }

    @Override
    protected void setParams(Parcelable params) {

    }

    @Override
    protected void initViews() {
        mSwipeRefresh.setColorSchemeResources(R.color.main_color);
        mSwipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        presenter = new FollowListPresenter(this);

        initialized = true;
    }

    @Override
    protected void initData() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
    }

    @Override
    protected void initListeners() {
        // init only sets the load-more listener: the first page is asked by the refresh layout,
        // which calls its listener once as initData attaches it.
        presenter.init();
    }


    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Stops the spinner after the given number of seconds, so 2 becomes a 2000 ms delay. If the
     * refresh already ended, the isRefreshing check leaves the layout alone.
     */
    @Override
    public void stopRefreshDelayed(int second) {
        mSwipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        }, second * 1000);
    }

    @Override
    public void showErrorView(boolean showView, String errorText) {
        // The retry click first hides the error view and then refreshes, so a new failure can show
        // the error view again.
        super.showError(showView, errorText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showError(false, null, null);
                presenter.refresh();
            }
        });
    }

    @Override
    public void showEmptyView(boolean showView, String emptyText) {
        // The shown message is always the follow_empty string, whatever emptyText holds. A tap
        // posts a FollowEvent on the default EventBus for whichever subscriber handles it.
        super.showEmpty(showView, context.getString(R.string.follow_empty), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FollowEvent());
            }
        });
    }

    @Override
    public FragmentManager provideFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter, int headerCount) {
        //设置适配器
        mRecyclerView.setLoadMoreAdapter(adapter, headerCount);
    }

    @Override
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mRecyclerView.setOnLoadingMoreListener(listener);
    }


    @Override
    public void showLoadMoreLoading() {//显示加载loading
        // Shows the progress and message footers and hides the no-more footer. showNoMoreData sets
        // the opposite three states, so the two calls switch the footer back and forth.
        mRecyclerView.updateFooter(R.id.load_more_progress, true);
        mRecyclerView.updateFooter(R.id.load_more_msg, true);
        mRecyclerView.updateFooter(R.id.load_more_empty, false);
        mRecyclerView.finishLoadingMore();
    }


    @Override
    public void onLoadMoreComplete() {
        mRecyclerView.refreshLoadMore();
    }

    @Override
    public void showNoMoreData() {
        mRecyclerView.updateFooter(R.id.load_more_empty, true);
        mRecyclerView.updateFooter(R.id.load_more_progress, false);
        mRecyclerView.updateFooter(R.id.load_more_msg, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * FollowAdapter posts this after an unfollow request returns, so the list reloads after the
     * user's change.
     */
    @Subscribe
    public void onEvent(UpdataFollowUser user) {
        handler.sendEmptyMessage(1);
    }

    /**
     * An IsFollow event reloads the list directly, with no toast and no trip through the handler.
     */
    @Subscribe
    public void onEvent(IsFollow isFollow) {
        presenter.refresh();
    }

}
