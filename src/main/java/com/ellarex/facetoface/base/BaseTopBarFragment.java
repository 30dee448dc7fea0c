/*
 * Serves as a base fragment whose own layout sits in the content FrameLayout of a shared title-bar
 * layout. The root view is inflated once and cached, so later onCreateView calls return the same
 * views. initViews, initData and initListeners run on every onCreateView if the fragment is added,
 * or wait until onStart otherwise. EventBus registration lasts from onCreate to onDestroy, and
 * showLoading swaps a loading view over the content through a ViewSwitchWrapper.
 */
package com.ellarex.facetoface.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.helper.ViewSwitchWrapper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTopBarFragment extends Fragment {

    /**
     * Cached across view re-creation; the title-bar and content fields below are looked up only
     * when it is first built.
     */
    private View rootView;
    private ViewSwitchWrapper stateSwitcher;

    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * Set when onCreateView runs before the fragment is added, so that onStart runs the init hooks
     * instead.
     */
    private boolean pendingInit = false;

    protected FrameLayout contentContainer;

    // 标题栏视图
    private TextView titleText;
    private TextView leftText;
    private ImageView leftIcon;
    private TextView rightText;
    private ImageView rightIcon;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses; it is set before onCreate and onCreateView run.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化EventBus
        if (isEventBusEnabled()) {
            // Registered before any view exists, so a subscriber method that touches views may run
            // before onCreateView.
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 复用已创建的根视图
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_base_title, container, false);

            titleText = (TextView) rootView.findViewById(R.id.fragment_base_tv_title);
            leftText = (TextView) rootView.findViewById(R.id.fragment_base_tv_left);
            leftIcon = (ImageView) rootView.findViewById(R.id.fragment_base_iv_left);
            rightText = (TextView) rootView.findViewById(R.id.fragment_base_tv_right);
            rightIcon = (ImageView) rootView.findViewById(R.id.fragment_base_iv_right);

            contentContainer = (FrameLayout) rootView.findViewById(R.id.fragment_base_content);

            // A layout id of 0 is allowed here and leaves the container as the base layout has it.
            // Binding happens only on the first build, because later calls reuse the same views.
            if (getLayoutResId() != 0) {
                View root = inflater.inflate(getLayoutResId(), null);
                ButterKnife.bind(this, root);
                if (contentContainer.getChildCount() > 0) {
                    contentContainer.removeAllViews();
                }
                contentContainer.addView(root);
            }

        }
        // Refreshed on every call because showLoading inflates with it; it is null until the first
        // onCreateView, so showLoading must not run before then.
        layoutInflater = inflater;

        // The switcher is made once, like the cached root it works on, so a state view shown when
        // the view was destroyed is still in place, and can be taken out, once it is recreated.
        if (stateSwitcher == null) {
            stateSwitcher = new ViewSwitchWrapper(contentContainer);
        }

        // An empty title leaves the layout's default text; the title is set again on each
        // re-creation.
        if (!TextUtils.isEmpty(getTitleText())) {
            titleText.setText(getTitleText());
        }

        // The hooks run on every onCreateView, including calls that return the cached root, so
        // they must cope with running again on the same views.
        if (isAdded()) {
            initViews();
            initData();
            initListeners();
        } else {
            pendingInit = true;
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pendingInit && isAdded()) {
            // The flag is cleared before the hooks run so a later onStart does not repeat them.
            pendingInit = false;
            initViews();
            initData();
            initListeners();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isEventBusEnabled must answer as it did in onCreate so register and unregister stay
        // paired.
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 加载页面中
     * @param show          是否显示
     * @param loadingMsg    提示信息
     */
    protected void showLoading(boolean show, String loadingMsg) {
        // A fresh loading view is inflated on every call, even when show is false and the view is
        // discarded.
        View loadingView = layoutInflater.inflate(R.layout.common_loading, null);
        if (!TextUtils.isEmpty(loadingMsg)) {
            TextView tvLoading = (TextView) loadingView.findViewById(R.id.common_loading_msg);
            tvLoading.setText(loadingMsg);
        }
        switchStateView(show, loadingView);
    }

    /**
     * 切换页面样式
     * @param show 是否显示
     * @param view 加载样式
     */
    private void switchStateView(boolean show, View view) {
        // Null only before the first onCreateView, in which case the call does nothing.
        if (stateSwitcher != null) {
            if (show) {
                stateSwitcher.replace(view);
            } else {
                stateSwitcher.restore();
            }
        }
    }

    /**
     * 返回页面布局ID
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
     * 是否使用EventBus
     * @return  false-不使用，true-使用
     */
    protected abstract boolean isEventBusEnabled();

    /**
     * 返回标题栏TEXT
     */
    protected abstract String getTitleText();

}
