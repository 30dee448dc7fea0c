package com.ellarex.facetoface.ui.pay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.common.DateTimeUtils;
import com.ellarex.facetoface.data.model.NettyMessage;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.event.SingleLoginFinishEvent;
import com.ellarex.facetoface.event.UnReadMsgEvent;
import com.ellarex.facetoface.params.RechargeParams;
import com.ellarex.facetoface.ui.pay.adapter.PayAdapter;
import com.ellarex.facetoface.ui.pay.contract.PayContract;
import com.ellarex.facetoface.ui.pay.presenter.PayPagerPresenter;
import com.ellarex.library.dialog.AlertDialog;
import com.ellarex.library.dialog.DialogClickListener;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.SnackbarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Recharge screen hosting a pager of payment pages. Both back paths are gated by canExit: until
 * showVipOpened sets it, leaving needs confirmation in a non-cancelable dialog.
 */
public class RechargeActivity extends BaseFragmentActivity implements View.OnClickListener, PayContract.View2 {
    @BindView(R.id.recharge_root)
    LinearLayout mLlRoot;
    @BindView(R.id.recharge_activity_rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.recharge_activity_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_unread_info)
    TextView tvUnreadInfo;
    @BindView(R.id.iv_unread_exit)
    ImageView ivUnreadExit;
    @BindView(R.id.ll_unread_info)
    LinearLayout llUnreadInfo;

    private RechargeParams params;
    private PayPagerPresenter presenter;

    /**
     * Only showVipOpened sets this; once true, back and system back finish at once without the
     * dialog.
     */
    private boolean canExit = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge;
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
        this.params = (RechargeParams) params;
    }

    @Override
    protected View getStateTargetView() {
        return mLlRoot;
    }

    @Override
    protected void initViews() {
        // Keeps one page on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(1);
        presenter = new PayPagerPresenter(this);
        presenter.setupPager();
        // Goes through handler7, so the popup change runs on the main thread after initViews
        // returns rather than inline.
        if (DateTimeUtils.isYejiaoActive()) {
            handler7.sendEmptyMessage(1);
        } else if (!DateTimeUtils.isYejiaoActive()) {
            handler7.sendEmptyMessage(2);
        }
        showUnreadInfo();
    }

    @Override
    protected void initListeners() {
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The page data loads at start and again on every network type change.
        presenter.onPageSelected(PayPagerPresenter.TAG);
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {
        presenter.onPageSelected(PayPagerPresenter.TAG);
    }

    @Override
    protected void onNetworkRestored() {
    }

    @Override
    protected void showPopup(boolean isleft) {
        super.showPopup(isleft);
    }

    @Override
    protected void hidePopup() {
        super.hidePopup();
    }

    @Override
    public void showEmpty() {
        super.showNetworkError();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String msg) {
        SnackbarUtils.showMessage(mLlRoot, msg);
    }

    @Override
    public void showLoading() {
        showLoading(true, null);
    }

    @Override
    public void hideLoading() {
        showLoading(false, null);
    }

    @Override
    public void setPagerAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        // Requires params to be set by now. Type 1 opens on index 2, the third page.
        if (params.type == 1) {
            mViewPager.setCurrentItem(2);
        }
    }

    @Override
    public FragmentManager getPageFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void setAdapter(PayAdapter adapter) {

    }

    @Override
    public void showDescription(String description) {

    }

    @Override
    public void showKeyCount(String keyCount) {

    }

    @Override
    public void showBalance(String balance) {

    }

    @Override
    public int getTabPosition() {
        // Falls back to tab 6 when the screen was opened without params.
        return params != null ? params.paySource : 6;
    }

    @Override
    public void showVipOpened() {
        canExit = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_activity_rl_back:
                if (canExit) {
                    finish();
                } else {
                    // Non-cancelable, so only the negative button ("去意已决") finishes; the
                    // positive one ("我再想想") keeps the user on this screen.
                    AlertDialog.showNonCancelable(getSupportFragmentManager(), "", "美女不等人，请三思而行", "我再想想", "去意已决", new DialogClickListener() {
                        @Override
                        public void onNegativeClick(View view) {
                            finish();
                        }

                        @Override
                        public void onPositiveClick(View view) {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Closes this screen when the single-login finish event arrives.
     */
    @Subscribe
    public void onEvent(SingleLoginFinishEvent event) {
        finish();
    }

    @Subscribe
    public void onEvent(NettyMessage message) {
        handler7.sendEmptyMessage(1);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler7 = new Handler() {
        @Override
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
    public void onBackPressed() {
        if (canExit) {
            finish();
        } else {
            AlertDialog.showNonCancelable(getSupportFragmentManager(), "", "美女不等人，请三思而行", "我再想想", "去意已决", new DialogClickListener() {
                @Override
                public void onNegativeClick(View view) {
                    finish();
                }

                @Override
                public void onPositiveClick(View view) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is reloaded every time the screen comes back to the foreground, not only on
        // first start.
        presenter.loadUserInfo();
    }

    /**
     * Unread count from the data manager. Tapping the text posts UnReadMsgEvent before finishing,
     * and the close icon hides the bar; a count of 0 or less leaves it hidden.
     */
    private void showUnreadInfo() {
        int count = AccountDao.getInstance().totalUnread();
        if (count > 0) {
            llUnreadInfo.setVisibility(View.GONE);
            tvUnreadInfo.setText("你有" + count + "条未读消息，请查看");
            tvUnreadInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new UnReadMsgEvent());
                    finish();
                }
            });
            ivUnreadExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llUnreadInfo.setVisibility(View.GONE);
                }
            });
        } else {
            llUnreadInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
