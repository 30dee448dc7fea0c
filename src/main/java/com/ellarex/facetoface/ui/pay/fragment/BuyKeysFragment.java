/*
 * Shows key packages and the current key count. initViews finds the views, creates a PayPresenter
 * with this fragment as its view and asks it for the package list by gender; the presenter then
 * answers through the PayContract.View2 callbacks. Only setAdapter, showKeyCount and the loading,
 * empty and message callbacks change this screen. The other callbacks are empty or return fixed
 * values.
 */
package com.ellarex.facetoface.ui.pay.fragment;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.pay.adapter.PayAdapter;
import com.ellarex.facetoface.ui.pay.contract.PayContract;
import com.ellarex.facetoface.ui.pay.presenter.PayPresenter;
import com.ellarex.library.util.SnackbarUtils;

/**
 * 购买钥匙：钥匙套餐列表和已有的钥匙数，充值页的第二页。
 */
public class BuyKeysFragment extends BaseFragment implements PayContract.View2 {

    TextView tv_count;
    RecyclerView mRecyclerView;

    private PayPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_keys;
    }

    @Override
    protected boolean usesEventBus() {
        return false;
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
        tv_count = (TextView) contentContainer.findViewById(R.id.fragment_buy_keys_tv_count);
        mRecyclerView = (RecyclerView) contentContainer.findViewById(R.id.fragment_buy_keys_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Created after the views are found, because its callbacks write into mRecyclerView and
        // tv_count.
        presenter = new PayPresenter(this);
        // gender as the backend gives it: 0 man, 1 woman
        presenter.loadPayList(UserPreference.isMale() ? "0" : "1");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * The null check covers a resume that comes before initViews has created the presenter.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 从支付页回来时刷新钥匙数
        if (presenter != null) {
            presenter.loadBalance();
        }
    }

    @Override
    public Context getContext() {
        // Returns the base fragment's context field rather than the framework lookup.
        return context;
    }

    @Override
    public void onReceive(String msg) {
        SnackbarUtils.showMessage(mRecyclerView, msg);
    }

    @Override
    public void setAdapter(PayAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showKeyCount(String counts) {
        // Appends the key string resource to the count; for example, counts "12" shows 12 followed
        // by that word.
        tv_count.setText(counts + getString(R.string.key));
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
    public void showEmpty() {
        showEmpty(true, null, null);
    }

    @Override
    public void showDescription(String desc) {

    }

    @Override
    public int getTabPosition() {
        // Always reports tab 0.
        return 0;
    }

    @Override
    public void setPagerAdapter(PagerAdapter adapter) {

    }

    /**
     * The balance is not shown here; the key count arrives through showKeyCount instead.
     */
    @Override
    public void showBalance(String counts) {

    }

    @Override
    public FragmentManager getPageFragmentManager() {
        return null;
    }

    @Override
    public void showVipOpened() {

    }
}
