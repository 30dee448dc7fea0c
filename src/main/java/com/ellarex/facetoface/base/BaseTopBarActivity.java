/*
 * Serves as a base for portrait activities whose own layout sits inside a shared title-bar layout.
 * onCreate sets R.layout.activity_base_title, wires the title bar and inflates the subclass layout
 * into the content FrameLayout. It then calls handleParams, initViews and initData, registers with
 * EventBus if enabled, and calls initListeners, in that order. Empty and error views are swapped
 * over the content through a ViewSwitchWrapper, and a connectivity listener shows or dismisses a
 * network snackbar and forwards each change to the subclass. onDestroy removes the EventBus and
 * network registrations made in onCreate.
 */
package com.ellarex.facetoface.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * @description: 带有TopBar的基础Activity
 * 1、设置状态栏颜色
 * 2、提供与用户交互的基本视图
 * 3、提供正常、异常视图的切换功能
 * 4、拥有默认的标题栏
 * 5、提供网络监听功能
 */

public abstract class BaseTopBarActivity<P extends Parcelable> extends FragmentActivity {

    /**
     * Holds the subclass layout; the switcher puts state views in place of its content and brings
     * the content back.
     */
    protected FrameLayout contentContainer;
    private ViewSwitchWrapper stateSwitcher;
    private View customContainer;

    // 用于填充片段
    protected LayoutInflater layoutInflater;
    protected Context context;

    // 网络状态监听、稍后提示用户网络设置
    private NetStateListener netStateListener;
    private Snackbar networkSnackbar;

    // 标题栏组件
    private TextView titleText;
    private ImageView leftIcon;
    private TextView rightText;
    private ImageView rightIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature must be requested before content is set, so it runs ahead of
        // setContentView.
        requestNoTitle();
        setPortraitOrientation();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_title);

        // The title bar is wired before any subclass hook, so getTitleText is called before
        // handleParams and cannot rely on the passed parameters.
        bindTopBarViews();

        if (getLayoutResId() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource id.");
        }

        // Inflated without a parent, so the root's own layout_ attributes are not applied.
        // ButterKnife then binds only views inside this subclass layout, not the title bar.
        View root = LayoutInflater.from(this).inflate(getLayoutResId(), null);
        ButterKnife.bind(this, root);
        // Clears anything the base layout places in the container so the subclass layout is its
        // only child.
        if (contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        contentContainer.addView(root);

        context = this;
        layoutInflater = LayoutInflater.from(this);

        // 是否需要设置默认状态栏
        if (needsStatusBar()) {
            applyDefaultStatusBar();
        }

        // 处理接收到的调用参数
        handleParams((P) ActivityNavigator.getInstance().getParcelableExtra2(this));

        // 子类实现
        initViews();
        initData();

        // 初始化页面内容视图切换图层
        if (customContainer == null) {
            // The switcher is created after initViews and initData, so showEmptyView or
            // showErrorView calls made from those hooks find it null and have no effect.
            stateSwitcher = new ViewSwitchWrapper(contentContainer);
        } else {
            stateSwitcher = new ViewSwitchWrapper(customContainer);
        }

        // 初始化EventBus
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }

        initListeners();

        // 注册网络监听
        NetStateReceiver.register(context);
        // The listener is kept in a field so onDestroy removes this same instance from
        // NetStateReceiver.
        netStateListener = new NetStateListener() {
            @Override
            public void onConnected(NetUtil.NetType type) {
                if (networkSnackbar != null) {
                    networkSnackbar.dismiss();
                }
                onNetworkChanged(type);
            }

            @Override
            public void onDisconnected() {
                // A lost connection first shows the settings snackbar, then calls the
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
        super.onDestroy();
        // isEventBusEnabled must answer as it did in onCreate so register and unregister stay
        // paired.
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        NetStateReceiver.unregister(context);
        NetStateReceiver.removeListener(netStateListener);
    }

    private void applyDefaultStatusBar() {
        setStatusBarColor4(Color.TRANSPARENT);
    }

    private void bindTopBarViews() {
        // 初始化页面标题视图
        titleText = (TextView) findViewById(R.id.activity_base_tv_title);
        leftIcon = (ImageView) findViewById(R.id.activity_base_iv_left);
        rightText = (TextView) findViewById(R.id.activity_base_tv_right);
        rightIcon = (ImageView) findViewById(R.id.activity_base_iv_right);

        // 初始化页面内容视图切换图层
        contentContainer = (FrameLayout) findViewById(R.id.activity_base_content);

        // The left icon closes the activity.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A null or empty title leaves whatever text the base layout defines.
        if (!TextUtils.isEmpty(getTitleText())) {
            titleText.setText(getTitleText());
        }
    }

    protected void requestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // 子类根据需要设置状态栏
    protected void setStatusBarColor4(int color) {
        // On Lollipop and later, content is drawn behind a status bar of the given colour. KitKat
        // only gets a translucent bar and ignores the colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(color);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 加载页面为空
     * @param show              是否显示
     * @param emptyMsg          提示信息
     * @param emptyClickListener 点击处理
     */
    protected void showEmptyView(boolean show, String emptyMsg, View.OnClickListener emptyClickListener) {
        // A new view is inflated on every call, even when show is false and the view goes unused
        // because restore is called instead.
        View emptyView = layoutInflater.inflate(R.layout.common_empty, null);
        // A null or empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(emptyMsg)) {
            TextView tvEmpty = (TextView) emptyView.findViewById(R.id.common_empty_msg);
            tvEmpty.setText(emptyMsg);
        }
        // The view with id common_empty must be a LinearLayout, or this cast fails.
        if (emptyClickListener != null) {
            LinearLayout emptyLayout = (LinearLayout) emptyView.findViewById(R.id.common_empty);
            emptyLayout.setOnClickListener(emptyClickListener);
        }
        switchStateView(show, emptyView);
    }

    /**
     * 加载页面错误异常
     * @param show                  是否显示
     * @param errorMsg              提示信息
     * @param errorClickListener    点击处理
     */
    protected void showErrorView(boolean show, String errorMsg, View.OnClickListener errorClickListener) {
        // Works the same way as showEmptyView, using the error layout, its message id and its
        // click target.
        View errorView = layoutInflater.inflate(R.layout.common_error, null);
        if (!TextUtils.isEmpty(errorMsg)) {
            TextView tvError = (TextView) errorView.findViewById(R.id.common_error_msg);
            tvError.setText(errorMsg);
        }
        if (errorClickListener != null) {
            LinearLayout errorLayout = (LinearLayout) errorView.findViewById(R.id.common_error);
            errorLayout.setOnClickListener(errorClickListener);
        }
        switchStateView(show, errorView);
    }

    /**
     * 切换页面样式
     *
     * @param show 是否显示
     * @param view 加载样式
     */
    private void switchStateView(boolean show, View view) {
        // When show is true the view is passed to replace; otherwise restore is called and the
        // view is unused. A null switcher makes the call do nothing.
        if (stateSwitcher != null) {
            if (show) {
                stateSwitcher.replace(view);
            } else {
                stateSwitcher.restore();
            }
        }
    }

    // 网络异常的统一提示
    protected void showNetworkError() {
        // Stored so the next onConnected can dismiss it; its action opens the system network
        // settings.
        networkSnackbar = SnackbarUtils.showAction(getWindow().getDecorView(),
                getString(R.string.tip_network_error),
                getString(R.string.goto_set),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsLauncher.openNetworkSettings(BaseTopBarActivity.this);
                    }
                });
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
     * 作为网络状态监听的回调函数
     *
     * @param type 网络类别
     */
    protected abstract void onNetworkChanged(NetUtil.NetType type);

    /**
     * 网络不可用状态时的危机处理
     */
    protected abstract void onNetworkRestored();

    /**
     * 返回标题栏TEXT
     */
    protected abstract String getTitleText();
}
