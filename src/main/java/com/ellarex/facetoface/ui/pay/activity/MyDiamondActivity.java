/*
 * Shows the user's diamond balance and a list of diamond packages. A MyDiamondPresenter loads the
 * data and calls back through the MyDiamondContract.View2 methods below. initViews creates the
 * presenter and requests the list, and onResume re-requests the balance each time the screen comes
 * to the front. The list adapter arrives through setAdapter, which attaches the presenter and the
 * pay source from the launch parameters before showing it. A Handler turns message codes into
 * showing or hiding a popup, both at start-up and whenever a NettyMessage event is posted.
 */
package com.ellarex.facetoface.ui.pay.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.params.RechargeParams;
import com.ellarex.facetoface.common.DateTimeUtils;
import com.ellarex.facetoface.data.model.NettyMessage;
import com.ellarex.facetoface.event.SingleLoginFinishEvent;
import com.ellarex.facetoface.ui.pay.adapter.MyDiamondAdapter;
import com.ellarex.facetoface.ui.pay.contract.MyDiamondContract;
import com.ellarex.facetoface.ui.pay.presenter.MyDiamondPresenter;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.net.NetUtil;

import org.greenrobot.eventbus.Subscribe;

public class MyDiamondActivity extends BaseFragmentActivity implements View.OnClickListener, MyDiamondContract.View2 {
    @BindView(R.id.mydiamond_activity_rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.mydiamond_activity_ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.mydiamond_activity_recyclerview)
    RecyclerView mRecyelerView;
    @BindView(R.id.mydiamond_activity_tv_dionmads)
    TextView tv_dionmads;
    /**
     * Set in handleParams from the launch Parcelable; while it is null, setAdapter ignores every
     * adapter it is given.
     */
    private RechargeParams diamondParams;
    private MyDiamondPresenter presenter;


    /**
     * A Handler built with no Looper argument uses the looper of the thread that creates it, here
     * the activity's thread. Code 1 shows the popup with its button, code 2 hides it, and any
     * other code is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showPopup(true);
                    break;
                case 2:
                    hidePopup();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mydiamond;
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
    protected void handleParams(Parcelable data) {
        diamondParams = (RechargeParams) data;
    }

    @Override
    protected View getStateTargetView() {
        return mLlRoot;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyelerView.setLayoutManager(layoutManager);
        mRecyelerView.setHasFixedSize(true);
        mRecyelerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // The presenter must exist before onResume runs, because onResume calls loadBalance on it
        // without a null check.
        presenter = new MyDiamondPresenter(this);
        // The package list comes back asynchronously through setAdapter, not as a return value.
        presenter.loadDiamondList("1");

        // The popup is toggled by sending a message rather than by a direct call, so the change
        // runs on a later pass of the message loop, after initViews has returned.
        if (DateTimeUtils.isYejiaoActive()) {
            handler.sendEmptyMessage(1);
        } else if (!DateTimeUtils.isYejiaoActive()) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void initListeners() {
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mydiamond_activity_rl_back:
                finish();
                break;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Shows text from the presenter as a snackbar anchored on the root layout.
     */
    @Override
    public void onReceive(String text) {
        SnackbarUtils.showMessage(mLlRoot, text);
    }

    /**
     * When the presenter calls this, the base class loading state is turned on; initPopupWindow
     * turns it off again.
     */
    @Override
    public void setDefaultStatusBar() {
        showLoading(true, null);
    }

    @Override
    public void initPopupWindow() {
        showLoading(false, null);
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is fetched again after returning from any screen
        // launched from here.
        presenter.loadBalance();

    }

    @Override
    public void setAdapter(MyDiamondAdapter myDiamondAdapter) {
        // A null adapter or missing launch parameters leaves the RecyclerView without an adapter,
        // and the list stays empty.
        if (myDiamondAdapter == null || diamondParams == null) {
            return;
        }
        // The adapter needs the presenter and paySource before it is attached, so items can start
        // purchases tagged with the source that opened this screen.
        myDiamondAdapter.setPresenter(presenter, diamondParams.paySource);
        mRecyelerView.setAdapter(myDiamondAdapter);
    }

    @Override
    public void showBalance(String diamond) {
        tv_dionmads.setText(diamond);
    }

    @Subscribe
    public void onEvent(SingleLoginFinishEvent event) {
        finish();
    }


    @Subscribe
    public void onEvent(NettyMessage message) {
        // Every NettyMessage, whatever its content, shows the popup. EventBus delivers on the
        // posting thread by default, so the message send moves the UI work onto the handler's
        // looper.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void showPopup(boolean showBtn) {
        super.showPopup(showBtn);
    }

    @Override
    protected void hidePopup() {
        super.hidePopup();
    }
}
