/*
 * Shows the conversation list in a pull-to-refresh RecyclerView, with ConversationListPresenter
 * supplying the adapter and doing the loading. The list refreshes on every resume, on a pull, from
 * the empty-state retry action, and on each MessageArrive event. Each event is first handed to a
 * Handler so the refresh runs on that handler's thread. skipNextRefresh lets the first pull after
 * view setup pass without a refresh.
 */
package com.ellarex.facetoface.ui.message;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.event.MessageArrive;
import com.ellarex.facetoface.ui.message.adapter.NewRecyclerAdapter;
import com.ellarex.facetoface.ui.message.contract.NewMessageContract;
import com.ellarex.facetoface.ui.message.presenter.ConversationListPresenter;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天历史的Fragment
 */

public class ChatHistoryFragment extends BaseFragment implements NewMessageContract.NewMessageView {

    @BindView(R.id.chat_history_root)
    FrameLayout mFlRoot;
    @BindView(R.id.chat_history_refresh)
    AutoSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.chat_history_list)
    RecyclerView mRecyclerView;

    private ConversationListPresenter presenter;
    private boolean refreshEnabled = true;
    /**
     * Set in initViews; the first onRefresh clears it and skips the refresh, and later pulls
     * refresh normally.
     */
    private boolean skipNextRefresh;
    private String keyword = "";

    /**
     * Every message sent here refreshes the list, whatever its code, on the thread whose looper
     * the handler was created with.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            presenter.refresh();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_history;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Declares that adapter changes do not change the RecyclerView's own size, so it need not
        // request a new layout from its parent.
        mRecyclerView.setHasFixedSize(true);
        // The presenter is created here; the handler, pull, retry and onResume paths all
        // dereference it.
        presenter = new ConversationListPresenter(this);
        presenter.initAdapter();
        skipNextRefresh = true;
    }

    @Override
    protected void initData() {
        // The pull distance, in pixels, needed before onRefresh fires.
        mSwipeRefreshLayout.setDistanceToTriggerSync(250);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (skipNextRefresh) {
                    skipNextRefresh = false;
                } else {
                    presenter.refresh();
                }
                // the list loads at once from the local store: the spinner stops here
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initListeners() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onReceive(String msg) {
        SnackbarUtils.showMessage(mFlRoot, msg);

    }

    @Override
    public void showLoadResult(boolean ok, String tip) {

        // ok and tip go to BaseFragment.showEmpty unchanged; the supplied retry click refreshes
        // through the presenter.
        super.showEmpty(ok, tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
            }
        });
    }

    @Override
    public void setAdapter(NewRecyclerAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, in addition to the pull and event paths.
        presenter.refresh();
    }

    @Subscribe
    public void onEvent(MessageArrive event) {
        // @Subscribe without a threadMode runs on the posting thread, so the refresh is moved onto
        // the handler's thread rather than done here.
        handler.sendEmptyMessage(1);
    }

}
