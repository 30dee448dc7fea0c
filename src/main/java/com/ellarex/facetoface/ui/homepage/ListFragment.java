/*
 * Shows one home list in a two-column grid with pull-to-refresh, leaving loading and data to a
 * ListPresenter set up with the CallParams type from its arguments. The presenter is created in
 * initViews and used afterwards by initData, initListeners and the event handlers. Event-bus
 * events cause an immediate refresh on search, a refresh on the next resume after a payment, and a
 * data reload after a greeting. Each time the fragment pauses, the user ids collected by AppUtils
 * are flushed and, if any, sent through ApolloApi.updateUserTags.
 */
package com.ellarex.facetoface.ui.homepage;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.PaySuccessEvent;
import com.ellarex.facetoface.event.SayHelloEvent;
import com.ellarex.facetoface.event.SearchEvent;
import com.ellarex.facetoface.params.CallParams;
import com.ellarex.facetoface.ui.homepage.contract.ListContract;
import com.ellarex.facetoface.ui.homepage.presenter.ListPresenter;
import com.ellarex.library.util.FragmentArguments;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListFragment extends BaseFragment implements ListContract.ListView {

    RecyclerView mRecyclerView;
    AutoSwipeRefreshLayout mSwipeRefreshLayout;

    private CallParams args;
    private boolean skipNextRefresh;
    private ListPresenter presenter;

    /**
     * The params travel as fragment arguments, which Android keeps across fragment recreation.
     */
    public static ListFragment newInstance(CallParams params) {
        ListFragment fragment = new ListFragment();
        fragment.setArguments(FragmentArguments.createArguments(params));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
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
        // Expects a CallParams; initListeners reads its type, so args must be set before that
        // runs.
        args = (CallParams) params;
    }

    @Override
    protected void initViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // Two columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(context, 2); //创建布局管理
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        presenter = new ListPresenter(this);
        // The first onRefresh after setup is swallowed and does not call presenter.refresh; later
        // refresh signals do.
        skipNextRefresh = true;
        AppUtils.loadUserIdMap();
    }

    @Override
    protected void initData() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (skipNextRefresh) {
                    skipNextRefresh = false;
                    return;
                }

                presenter.refresh();
            }
        });
    }

    @Override
    protected void initListeners() {
        presenter.bindRecyclerView(mRecyclerView);
        // The type from the arguments is handed over after the RecyclerView is bound.
        presenter.setType(args.type);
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
    public void onReceive(String msg) {
    }


    @Override
    public void stopRefreshAfter(int second) {
        // The delay is given in seconds and converted to milliseconds: 1 posts the check 1000 ms
        // later, and the spinner is cleared only if it is still refreshing then.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        }, second * 1000);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Subscribe
    public void onEvent(SearchEvent event) {
        // Shows the spinner if it is not already visible, then reloads from the start through
        // presenter.refresh.
        if (!mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);
        presenter.refresh();
    }

    @Subscribe
    public void onEvent(PaySuccessEvent event) {
        // Only sets a flag; the refresh runs in onResume, so a payment finished on another screen
        // refreshes this list when the fragment resumes.
        needRefresh = true;
    }
    /**
     * The event bus delivers this on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SayHelloEvent event) {
        presenter.reloadData();
    }

    /**
     * Set by PaySuccessEvent and cleared in onResume before refreshing, so several payments before
     * one resume cause a single refresh.
     */
    private boolean needRefresh = false;
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            if (!mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(true);
            presenter.refresh();
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Reports the collected visits on every pause.
        reportVisit();
    }

    private static void reportVisit() {
        // A null or empty string from flushUserIds skips the request.
        String userIds = AppUtils.flushUserIds();
        if (!TextUtils.isEmpty(userIds)) {
            // Both callbacks are empty, so the reply is ignored.
            ApolloApi.updateUserTags(UserPreference.getId(), "", "21", userIds, new ResultListener<BaseModel>() {
                @Override
                public void onResult(BaseModel model, boolean fromFail) {

                }

                @Override
                public void onStringResult(String s, boolean fromFail) {

                }
            });
        }
    }

    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            presenter.reloadData();
        }
    };

}
