/*
 * Shows the host's automatic replies in a pull-to-refresh list and lets the user record a new one.
 * initViews styles the refresh spinner, gives the list a vertical layout and creates a
 * ReplyListPresenter. initListeners then asks the presenter for the first load. The presenter
 * answers through the ReplyContract.ReplyView methods below: it sets the adapter, shows or hides
 * the empty panel, stops the spinner or shows an error. Pull-to-refresh, the error view's retry
 * click and any ReplyEvent all call presenter.release(), which drops the adapter and loads again.
 */
package com.ellarex.facetoface.ui.auto.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.common.RecordReplyDialog;
import com.ellarex.facetoface.event.ReplyEvent;
import com.ellarex.facetoface.ui.auto.contract.ReplyContract;
import com.ellarex.facetoface.ui.auto.presenter.ReplyListPresenter;
import com.ellarex.library.util.ToastUtils;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;
import com.ellarex.library.widget.XRecyclerView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 自动回复
 */
public class AutoReplyFragment extends BaseFragment implements ReplyContract.ReplyView {
    @BindView(R.id.fragment_auto_reply_ll)
    LinearLayout ll_reply;
    @BindView(R.id.fragment_auto_reply_btn)
    Button btn_reply;
    @BindView(R.id.ranking_list_recyclerview)
    XRecyclerView recyclerView;
    @BindView(R.id.ranking_list_swiperefresh)
    AutoSwipeRefreshLayout mSwiperefresh;

    /**
     * Created in initViews and used by every later callback. Its constructor reads getContext(),
     * so context must already be set when initViews runs.
     */
    private ReplyListPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auto_reply;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected View getRootView() {
        return null;
    }

    @Override
    protected void setParams(Parcelable params) {

    }

    @Override
    protected void initViews() {
        mSwiperefresh.setColorSchemeResources(R.color.main_color);
        mSwiperefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        presenter = new ReplyListPresenter(this);


    }

    @Override
    protected void initData() {
        //录音
        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click and its reply type is left at the dialog's
                // default, while the greeting tab sets type 2.
                RecordReplyDialog recordDialog = new RecordReplyDialog();
                recordDialog.setupRecorder(context);
                recordDialog.showRecordDialog();
            }
        });

        //下拉刷新
        mSwiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Calls release rather than refresh, so the old adapter is cleared and dropped and
                // the reloaded data gets a new adapter.
                presenter.release();
            }
        });

    }

    @Override
    protected void initListeners() {
        // First load of the list; refresh hides any error view before fetching, and it relies on
        // initViews having created the presenter.
        presenter.refresh();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String msg) {
        ToastUtils.showToast(context, msg);
    }

    @Override
    public void playVoice(String url) {

    }

    @Override
    public void stopRefresh(final int delay) {
        // delay is in seconds: the presenters pass 1, so the spinner stops 1000 ms later. The
        // isRefreshing check makes a late call harmless when the spinner has already stopped.
        mSwiperefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwiperefresh.isRefreshing()) {
                    mSwiperefresh.setRefreshing(false);
                }
            }
        }, delay * 1000);
    }

    @Override
    public void showNetError(boolean show, String message) {
        // The retry click hides the error view and reloads through release, the same path as
        // pull-to-refresh.
        super.showError(show, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showError(false, null, null);
                presenter.release();
            }
        });
    }

    @Override
    public void showEmpty(boolean show, String message) {
        // Both arguments are ignored; only the empty panel ll_reply is made visible.
        ll_reply.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onDeleteSuccess(int position) {
        //提示删除成功
        ToastUtils.showToast(context, context.getString(R.string.pic_delete_success));

    }

    @Override
    public void hideEmpty(boolean show) {
        // The panel is hidden only when show is true; false leaves it as it is.
        if (show) {
            ll_reply.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Subscribe
    public void onEvent(ReplyEvent event) {
        // Both list fragments subscribe to ReplyEvent, so one posted event reloads both lists.
        presenter.release();
    }


}
