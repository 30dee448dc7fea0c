package com.ellarex.facetoface.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.helper.ViewSwitchWrapper;
import com.ellarex.library.util.FragmentArguments;

import org.greenrobot.eventbus.EventBus;

/**
 * A fragment without a title bar. Its layout is placed in a frame; the root view is kept and
 * reused when the fragment's view is recreated. Loading, empty and error views replace the view
 * returned by getRootView(), or the whole content frame when that is null.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Built once and kept for the fragment's whole life; every later onCreateView returns this
     * same view.
     */
    private View rootView;
    private ViewSwitchWrapper stateSwitcher;

    /**
     * Set in onAttach, so it is available before onCreate and onCreateView run.
     */
    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * Set when onCreateView ran while the fragment was not added; onStart then runs the deferred
     * initialisation.
     */
    private boolean pendingInit = false;

    protected FrameLayout contentContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 处理接收到的调用参数 (FragmentArguments.createArguments); null when none were given
        setParams(FragmentArguments.getArgument(getArguments()));
        // 初始化EventBus
        if (usesEventBus()) {
            // Registration follows the fragment's create/destroy pair, not its view, so it
            // survives view recreation.
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 复用已创建的根视图
        if (rootView == null) {

            // The content frame sits inside an outer frame, so a state view can replace the
            // whole frame in its parent.
            FrameLayout root = new FrameLayout(inflater.getContext());
            // Subclass content goes in this frame, and it is what the state views replace when
            // getRootView() returns null.
            contentContainer = new FrameLayout(inflater.getContext());
            root.addView(contentContainer);
            rootView = root;

            // A layout id of 0 leaves the content frame empty.
            if (getLayoutId() != 0) {
                // Inflated against contentContainer so the layout's layout_ attributes apply, then
                // added by hand.
                View content = inflater.inflate(getLayoutId(), contentContainer, false);
                contentContainer.addView(content);
            }

        }
        // Bound on every call, before initViews: subclasses that unbind in onDestroyView get
        // their fields back when the cached root is reused.
        ButterKnife.bind(this, rootView);
        // The inflater is refreshed on every call. The state views depend on it, so they must
        // not be shown before the first onCreateView.
        layoutInflater = inflater;

        // The switcher is made once, like the cached root it works on, so a state view shown when
        // the view was destroyed is still in place, and can be taken out, once it is recreated.
        // getRootView() is asked after binding, so it may return a bound view.
        if (stateSwitcher == null) {
            View stateTarget = getRootView();
            stateSwitcher = new ViewSwitchWrapper(stateTarget != null ? stateTarget : contentContainer);
        }

        // This runs on every onCreateView, including when the cached rootView is reused.
        // initViews, initData and initListeners must tolerate running more than once.
        if (isAdded()) {
            initViews();
            initData();
            initListeners();
        } else {
            // Initialisation is deferred to onStart when the fragment is not yet added.
            pendingInit = true;
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is only set when onCreateView could not initialise, so a normal start never
        // initialises twice.
        if (pendingInit && isAdded()) {
            // The flag is cleared before the callbacks so a deferred initialisation runs only
            // once.
            pendingInit = false;
            initViews();
            initData();
            initListeners();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (usesEventBus()) {
            // Same check as in onCreate; usesEventBus must answer the same both times so register
            // and unregister stay paired.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 加载页面中
     * @param show          是否显示
     * @param loadingMsg    提示信息
     */
    protected void showLoading(boolean show, String loadingMsg) {
        // The switcher exists only after the first onCreateView; earlier calls do nothing.
        if (stateSwitcher != null) {
            // The loading view has no click target: click id 0 and no listener.
            stateSwitcher.showState(show, layoutInflater, R.layout.common_loading, R.id.common_loading_msg, loadingMsg, 0, null);
        }
    }

    /**
     * 加载页面为空
     * @param show              是否显示
     * @param emptyMsg          提示信息
     * @param emptyClickListener 点击处理
     */
    protected void showEmpty(boolean show, String emptyMsg, View.OnClickListener emptyClickListener) {
        if (stateSwitcher != null) {
            // Each call inflates a fresh view, which replaces whatever state view is currently
            // shown.
            stateSwitcher.showState(show, layoutInflater, R.layout.common_empty, R.id.common_empty_msg, emptyMsg,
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
        if (stateSwitcher != null) {
            stateSwitcher.showState(show, layoutInflater, R.layout.common_error, R.id.common_error_msg, errorMsg,
                    R.id.common_error, errorClickListener);
        }
    }


    /**
     * 返回页面布局ID
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 是否使用EventBus
     * @return  false-不使用，true-使用
     */
    protected abstract boolean usesEventBus();

    /**
     * 返回加载、空、错误视图所替换的内容视图；null 时替换整个页面内容
     */
    protected abstract View getRootView();

    /**
     * 处理调用参数
     */
    protected abstract void setParams(Parcelable params);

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

}
