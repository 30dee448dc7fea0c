/*
 * Drives the settings screen. It covers a status switch, cache size and clearing, a logout guarded
 * by typed input, links to the password, feedback and about screens, and a banner for unread
 * messages. User actions go to SettingPresenter, which reports back through the SettingView
 * methods here. A Handler turns message codes into the base class's showPopup or hidePopup. It is
 * fed at startup by DateTimeUtils.isYejiaoActive and later by NettyMessage events. The presenter
 * is created in initViews and used by initData and the listeners, so it must exist before either
 * runs.
 */
package com.ellarex.facetoface.ui.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.common.DateTimeUtils;
import com.ellarex.facetoface.data.model.NettyMessage;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.SingleLoginFinishEvent;
import com.ellarex.facetoface.event.UnReadMsgEvent;
import com.ellarex.facetoface.ui.dialog.DialogHelper;
import com.ellarex.facetoface.ui.dialog.EditDoubleButtonListener;
import com.ellarex.facetoface.ui.register.ChangePasswordActivity;
import com.ellarex.library.dialog.AlertDialog;
import com.ellarex.library.dialog.DialogClickListener;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.SnackbarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener, SettingContract.SettingView {

    @BindView(R.id.setting_root)
    LinearLayout mLlRoot;
    @BindView(R.id.setting_switch)
    Switch mSwitch;
    @BindView(R.id.setting_clear_cache)
    RelativeLayout mRlClearCache;
    @BindView(R.id.setting_cache_size)
    TextView mTvCacheSize;
    @BindView(R.id.setting_logout)
    TextView mBtnLogout;
    @BindView(R.id.setting_rl_change_password)
    RelativeLayout rl_change_password;
    @BindView(R.id.setting_activity_rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.setting_rl_advice)
    RelativeLayout rl_advice;
    @BindView(R.id.setting_about_us)
    RelativeLayout rl_about_us;
    @BindView(R.id.tv_unread_info)
    TextView tvUnreadInfo;
    @BindView(R.id.iv_unread_exit)
    ImageView ivUnreadExit;
    @BindView(R.id.ll_unread_info)
    LinearLayout llUnreadInfo;

    private SettingPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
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
    protected void handleParams(Parcelable instanceState) {
    }

    @Override
    protected View getStateTargetView() {
        return mLlRoot;
    }

    @Override
    protected void initViews() {
        presenter = new SettingPresenter(this);
        if (DateTimeUtils.isYejiaoActive()) {
            // Code 1 shows the popup and code 2 hides it. Posting through messageHandler puts the
            // change on the handler's message queue instead of applying it inline.
            messageHandler.sendEmptyMessage(1);
        } else if (!DateTimeUtils.isYejiaoActive()) {
            messageHandler.sendEmptyMessage(2);
        }
        // The unread banner is computed once, when the views are set up.
        updateUnreadInfo();
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * activity. Message codes other than 1 and 2 are ignored.
     */
    private Handler messageHandler = new Handler() {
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
    protected void initListeners() {
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked also fires this listener, so a state set by the presenter through
                // setSwitchChecked is sent back to updateStatus as well.
                presenter.updateStatus(isChecked);
            }
        });
        mRlClearCache.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rl_advice.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_change_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_activity_rl_back:
                // Leaving through the back area sets the register flag only when both an account
                // and a password are stored. If either is empty, the flag keeps its current value.
                String account = UserPreference.getAccount();
                String password = UserPreference.getPassword();
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    UserPreference.setRegisterSign(true);
                }
                finish();
                break;
            case R.id.setting_logout:
                DialogHelper.showEditDoubleButtonDialog(getSupportFragmentManager(), "输入口令", "请输入口令", context.getString(R.string.setting_true),
                        context.getString(R.string.cancel), true, new EditDoubleButtonListener() {
                            @Override
                            public void onConfirm(View view, String value) {
                                // Logout runs only when the trimmed input is non-empty and the
                                // untrimmed input equals the fixed literal exactly. Any other
                                // input does nothing and shows no message.
                                if (!TextUtils.isEmpty(value.trim())) {
                                    if (value.equals("CHANGE_ME")) {
                                        presenter.logout();
                                    }
                                }
                            }

                            @Override
                            public void onCancel(View view) {

                            }
                        });
                break;
            case R.id.setting_rl_change_password:
                ActivityNavigator.getInstance().startActivity(context, ChangePasswordActivity.class);
                break;
            case R.id.setting_rl_advice:
                ActivityNavigator.getInstance().startActivity(context, AdviceActivity.class);
                break;
            case R.id.setting_about_us:
                ActivityNavigator.getInstance().startActivity(context, AbuoutUsActivity.class);
                break;
            case R.id.setting_clear_cache:
                presenter.clearCache();
                break;
        }
    }

    @Override
    protected void initData() {
        // Asks the presenter for the switch state, cache size and version name. Results come back
        // through the SettingView callbacks such as setSwitchChecked and showCacheSize.
        presenter.refreshSwitch();
        presenter.loadCacheSize();
        presenter.loadVersionName();
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType networkType) {
    }

    @Override
    protected void onNetworkRestored() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String msg) {
        // Messages appear as a snackbar anchored on mLlRoot, the same layout returned as the state
        // target view.
        SnackbarUtils.showMessage(mLlRoot, msg);
    }

    @Override
    public void setSwitchChecked(boolean isChecked) {
        mSwitch.setChecked(isChecked);
    }

    @Override
    public void showCacheSize(String formatShortFileSize) {
        // Joining with an empty string turns a null size into the text "null".
        mTvCacheSize.setText("" + formatShortFileSize);
    }

    @Override
    public void openWebPage(String url) {
    }

    @Override
    public void showConfirmDialog(String message, DialogClickListener clickListener) {
        AlertDialog.show(getSupportFragmentManager(), getString(R.string.alert), message, getString(R.string.positive), getString(R.string.negative),
                clickListener);
    }

    @Subscribe
    public void onEvent(SingleLoginFinishEvent event) {
        finish();
    }

    @Subscribe
    public void onEvent(NettyMessage event) {
        // Any NettyMessage, whatever it contains, shows the popup through code 1. The hide code is
        // sent only from initViews.
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    protected void showPopup(boolean isnet) {
        super.showPopup(isnet);
    }

    @Override
    protected void hidePopup() {
        super.hidePopup();
    }

    private void updateUnreadInfo() {
        // A total unread count above zero shows the banner with that number; for example, 3
        // produces a text naming 3 unread messages. Zero or a negative count hides the banner.
        int unreadCount = AccountDao.getInstance().totalUnread();
        if (unreadCount > 0) {
            llUnreadInfo.setVisibility(View.VISIBLE);
            tvUnreadInfo.setText("你有" + unreadCount + "条未读消息，请查看");
            tvUnreadInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts UnReadMsgEvent and then closes settings, leaving any follow-up to the
                    // event's subscribers.
                    EventBus.getDefault().post(new UnReadMsgEvent());
                    finish();
                }
            });

            ivUnreadExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //收起
                    llUnreadInfo.setVisibility(View.GONE);
                }
            });
        } else {
            llUnreadInfo.setVisibility(View.GONE);
        }
    }
}
