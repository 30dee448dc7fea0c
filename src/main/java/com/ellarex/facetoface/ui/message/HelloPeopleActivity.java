/*
 * Shows a list managed by HelloPeoplePresenter in a pull-to-refresh RecyclerView, with a back
 * button and an add button that opens AutoReplyActivity. The presenter sets up the list in
 * initViews. It reloads it from initData, on every onResume, on each pull except the first, and on
 * each MessageArrive event, which passes through a Handler first. The presenter reports back
 * through setAdapter and through showUnreadCount, which schedules the end of the spinner.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.event.MessageArrive;
import com.ellarex.facetoface.ui.auto.AutoReplyActivity;
import com.ellarex.facetoface.ui.message.contract.HistoryContract;
import com.ellarex.facetoface.ui.message.presenter.HelloPeoplePresenter;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

public class HelloPeopleActivity extends BaseFragmentActivity implements HistoryContract.HistoryView {

    @BindView(R.id.chat_history_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.chat_history_refresh)
    AutoSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.auto_reply_activity_rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.auto_reply_activity_tv_title)
    TextView tv_title;
    @BindView(R.id.auto_reply_activity_rl_add)
    RelativeLayout rl_add;

    private HelloPeoplePresenter presenter;

    /**
     * Set in initViews; the first onRefresh clears it without reloading, and later pulls reload.
     */
    private boolean skipNextRefresh;

    /**
     * Created along with the activity, so reloads triggered by events run on that thread's looper;
     * the message code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            presenter.reload();
        }
    };

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onReceive(String msg) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hello_people;
    }

    @Override
    protected boolean needsStatusBar() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleParams(Parcelable params) {

    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The presenter is created here; the handler, refresh listener, initData and onResume all
        // dereference it.
        presenter = new HelloPeoplePresenter(this);
        presenter.initList(mRecyclerView);
        skipNextRefresh = true;
    }

    @Override
    protected void initListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // This listener leaves the spinner running; only the delayed task posted in
            // showUnreadCount turns it off.
            @Override
            public void onRefresh() {
                if (skipNextRefresh) {
                    skipNextRefresh = false;
                } else {
                    presenter.reload();
                }
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelloPeopleActivity.this.finish();
            }
        });
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.getInstance().startActivity(context, AutoReplyActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        presenter.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen refreshes the list as well as the
        // initData load.
        presenter.reload();
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType netType) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showUnreadCount(int count) {
        // stop the refresh indicator after the given number of seconds
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The task can run after the view field has been cleared or the spinner has
                // already stopped, hence both checks. With count 3 it fires 3000 ms after posting;
                // with 0 it runs on the next pass of the message loop.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, count * 1000);
    }



    @Subscribe
    public void onEvent(MessageArrive event) {
        // @Subscribe without a threadMode runs on the posting thread, so the reload is moved onto
        // the handler's thread.
        handler.sendEmptyMessage(1);
    }
}
