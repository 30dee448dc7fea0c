/*
 * Serves as a base for full-screen portrait activities. onCreate sets up the window before
 * super.onCreate, then sets and binds the subclass layout. It then calls handleParams, initViews
 * and initData, registers with EventBus if enabled, and calls initListeners, in that order. A
 * connectivity listener added at the end of onCreate shows or dismisses a network snackbar and
 * passes each change to the subclass, and onDestroy removes these registrations. A
 * ViewSwitchWrapper over the view from getStateTargetView backs the empty, error and loading
 * states, and a popup built on first use shows a new-message tip at the top of the window.
 */
package com.ellarex.facetoface.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.helper.ViewSwitchWrapper;
import com.ellarex.library.net.NetStateListener;
import com.ellarex.library.net.NetStateReceiver;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.SettingsLauncher;
import com.ellarex.library.util.SnackbarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 作为Activity基类，为以下功能提供基本支持
 * 1、设置全屏
 * 2、设置状态栏颜色
 * 3、提供与用户交互的基本视图
 * 4、提供网络监听功能
 */

public abstract class BaseFragmentActivity<P extends Parcelable> extends FragmentActivity {

    // 用于填充片段
    protected LayoutInflater layoutInflater;
    /**
     * Set to this activity in onCreate before handleParams runs, so subclasses can use it from
     * every hook.
     */
    protected Context context;

    // 页面内容切换布局
    private ViewSwitchWrapper contentSwitcher;

    // 网络状态监听、稍后提示用户网络设置
    private NetStateListener netStateListener;
    /**
     * Holds the most recent network-error snackbar. Each showNetworkError call replaces it, and
     * onConnected dismisses it; it stays null until the first disconnect.
     */
    private Snackbar networkSnackbar;

    // 新消息提示
    private PopupWindow messagePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, which is why these three
        // calls come ahead of super.onCreate and setContentView.
        requestNoTitle();
        setPortraitOrientation();
        setWindowFlags();

        super.onCreate(savedInstanceState);

        // A layout id of 0 is rejected outright; getLayoutResId is called again on the next line,
        // so it should return the same id each time.
        if (getLayoutResId() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource id.");
        }
        setContentView(getLayoutResId());
        // Binding needs the content view in place, so it follows setContentView;
        // getStateTargetView is asked for only afterwards and so may return a bound field.
        ButterKnife.bind(this);
        context = this;
        layoutInflater = LayoutInflater.from(this);

        // 初始化页面内容视图切换图层
        if (getStateTargetView() != null) {
            // 如果没有返回页面内容视图则不使用视图切换图层
            contentSwitcher = new ViewSwitchWrapper(getStateTargetView());
        }

        // 是否需要设置默认状态栏
        if (needsStatusBar()) {
            applyDefaultStatusBar();
        }

        // 处理接收到的调用参数
        handleParams((P) ActivityNavigator.getInstance().getParcelableExtra2(this));

        // 子类实现
        initViews();
        // handleParams has already run with the value from ActivityNavigator, so views and data
        // setup can rely on it; the cast to P is unchecked.
        initData();

        // 初始化EventBus
        if (isEventBusEnabled()) {
            // Registration comes after initViews and initData, so an event delivered at
            // registration time, such as a sticky one, finds the views already set up.
            EventBus.getDefault().register(this);
        }

        initListeners();

        // 注册网络监听
        NetStateReceiver.register(this);
        // The listener is kept in a field so onDestroy can remove this same instance from
        // NetStateReceiver.
        netStateListener = new NetStateListener() {

            @Override
            public void onConnected(NetUtil.NetType type) {
                // The snackbar exists only if a disconnect has already shown one, hence the null
                // check.
                if (networkSnackbar != null) {
                    networkSnackbar.dismiss();
                }
                onNetworkChanged(type);
            }

            @Override
            public void onDisconnected() {
                // A lost connection first shows the settings snackbar, then calls the subclass's
                // onNetworkRestored hook.
                showNetworkError();
                onNetworkRestored();
            }
        };
        NetStateReceiver.addListener(netStateListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟预设方法,页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before super.onDestroy, while the window it is shown over still
        // exists.
        hidePopup();
        super.onDestroy();
        // isEventBusEnabled must give the same answer here as in onCreate so that register and
        // unregister stay paired.
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        NetStateReceiver.unregister(this);
        // Removes the listener created in onCreate so it no longer calls back into this activity.
        NetStateReceiver.removeListener(netStateListener);
    }

    private void applyDefaultStatusBar() {
        // Combined with the layout flags set in setStatusBarColor3, a transparent colour lets
        // content drawn under the status bar show through on Lollipop and later.
        setStatusBarColor3(Color.TRANSPARENT);
    }

    protected void requestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void setWindowFlags() {
        // Lets the activity show over the lock screen, turn the display on and keep it on while
        // this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // 子类根据需要设置状态栏
    protected void setStatusBarColor3(int color) {
        // On Lollipop and later the layout extends behind the status bar and the bar takes the
        // given colour. On KitKat the bar is only made translucent and the colour is ignored.
        // Older versions are left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(color);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // 网络异常的统一提示
    protected void showNetworkError() {
        // Anchored to the decor view so it works whatever layout the subclass uses; its action
        // opens the system network settings.
        networkSnackbar = SnackbarUtils.showAction(getWindow().getDecorView(),
                getString(R.string.tip_network_error),
                getString(R.string.goto_set),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsLauncher.openNetworkSettings(BaseFragmentActivity.this);
                    }
                });
    }

    /**
     * 加载页面为空
     * @param show              是否显示
     * @param emptyMsg          提示信息
     * @param emptyClickListener 点击处理
     */
    protected void showEmpty(boolean show, String emptyMsg, View.OnClickListener emptyClickListener) {
        // Without a target view from getStateTargetView no switcher exists, so this method,
        // showError and showLoading all do nothing.
        if (contentSwitcher != null) {
            contentSwitcher.showState(show, layoutInflater, R.layout.common_empty, R.id.common_empty_msg, emptyMsg,
                    R.id.common_empty, emptyClickListener);
        }
    }

    /**
     * 加载页面错误异常
     * @param show                  是否显示
     * @param errorMsg              提示信息
     * @param errorClickListener    点击处理
     */
    protected void showError(boolean show, String errorMsg, View.OnClickListener errorClickListener) {
        if (contentSwitcher != null) {
            contentSwitcher.showState(show, layoutInflater, R.layout.common_error, R.id.common_error_msg, errorMsg,
                    R.id.common_error, errorClickListener);
        }
    }

    /**
     * 加载页面中
     * @param show          是否显示
     * @param loadingMsg    提示信息
     */
    protected void showLoading(boolean show, String loadingMsg) {
        if (contentSwitcher != null) {
            // The loading state has no clickable area, so 0 and null are passed for its click
            // target and listener.
            contentSwitcher.showState(show, layoutInflater, R.layout.common_loading, R.id.common_loading_msg, loadingMsg, 0, null);
        }
    }


    /**
     * 在页面顶部弹出新消息提示
     * @param dismissOnClick 点击提示是否将其关闭
     */
    protected void showPopup(boolean dismissOnClick) {
        // The window token exists only once the decor view is attached; before that, or while
        // finishing, the tip is skipped.
        View anchor = getWindow().getDecorView();
        if (isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        // Built once and reused, so later calls only update the click behaviour. 0xCC000000 is
        // black at about 80 percent opacity.
        if (messagePopup == null) {
            TextView tipView = new TextView(this);
            tipView.setText(getString(R.string.one_private_message));
            tipView.setTextColor(Color.WHITE);
            tipView.setBackgroundColor(0xCC000000);
            tipView.setGravity(Gravity.CENTER);
            // Converts 12 dp to pixels; for example, density 2.0 gives 24 px of padding on every
            // side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tipView.setPadding(padding, padding, padding, padding);
            // The tip is full width, as tall as its text, and not focusable, so it does not take
            // input focus from the activity.
            messagePopup = new PopupWindow(tipView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, false);
        }
        if (dismissOnClick) {
            messagePopup.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopup();
                }
            });
        } else {
            // Clearing the listener stops an earlier call with dismissOnClick true from leaving a
            // tap-to-close handler behind.
            messagePopup.getContentView().setOnClickListener(null);
        }
        // A tip that is already visible stays where it is; only its click handling changes.
        if (!messagePopup.isShowing()) {
            messagePopup.showAtLocation(anchor, Gravity.TOP, 0, 0);
        }
    }

    /**
     * 关闭新消息提示
     */
    protected void hidePopup() {
        // Does nothing when no popup was ever built or it is already hidden, so onDestroy can call
        // it without checks.
        if (messagePopup != null && messagePopup.isShowing()) {
            messagePopup.dismiss();
        }
    }

    /**
     * 获取页面布局ID
     *
     * @return 布局ID
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化界面
     */
    protected abstract void initViews();

    /**
     * 加载数据
     */
    protected abstract void initData();

    /**
     * 初始化事件监听
     */
    protected abstract void initListeners();

    /**
     * 处理过程数据
     */
    protected abstract void handleParams(P params);

    /**
     * 是否需要启用状态栏
     *
     * @return false-不启用，true-启用
     */
    protected abstract boolean needsStatusBar();

    /**
     * 是否使用EventBus
     *
     * @return false-不使用，true-使用
     */
    protected abstract boolean isEventBusEnabled();

    /**
     * 返回页面内容视图
     */
    protected abstract View getStateTargetView();

    /**
     * 作为网络状态监听的回调函数
     *
     * @param type 网络类别
     */
    protected abstract void onNetworkChanged(NetUtil.NetType type);

    /**
     * 网络不可用状态时的危机处理
     */
    protected abstract void onNetworkRestored();

}
