/*
 * Wallet screen showing the cash balance, two tabs in a ViewPager linked to a TabLayout (income
 * detail and withdrawal records), a customer-service chat link and a withdraw button.
 * PayPagerPresenter is created in initViews; onResume asks it for user info, and the balance comes
 * back through showBalance into tv_money. The withdraw button parses that same text back as the
 * amount, so the displayed string is the only place the balance is held. Most PayContract.View2
 * callbacks are empty here, and only onReceive and showBalance change the screen.
 */
package com.ellarex.facetoface.ui.pay.activity;

import android.content.Context;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.params.ChatParams;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.event.SingleLoginFinishEvent;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.homepage.HomepageAdapter;
import com.ellarex.facetoface.ui.pay.adapter.PayAdapter;
import com.ellarex.facetoface.ui.pay.contract.PayContract;
import com.ellarex.facetoface.ui.pay.presenter.PayPagerPresenter;
import com.ellarex.facetoface.ui.pay.fragment.IncomeDetailFragment;
import com.ellarex.facetoface.ui.pay.fragment.WithdrawalRecordFragment;
import com.ellarex.facetoface.ui.personalcenter.WithdrawActivity;
import com.ellarex.facetoface.ui.personalcenter.ParcelableInt;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.net.NetUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyWalletActivity extends BaseFragmentActivity implements View.OnClickListener, PayContract.View2 {
    /**
     * Created in initViews; onResume uses it, so initViews has to run before the first resume.
     */
    PayPagerPresenter presenter;
    @BindView(R.id.mywallet_activity_vp)
    ViewPager mViewPager;
    @BindView(R.id.mywallet_activity_ll_root)
    LinearLayout mRoot;
    @BindView(R.id.mywallet_activity_tab)
    TabLayout mTab;
    @BindView(R.id.mywallet_activity_tv_explain)
    TextView tv_explain;
    @BindView(R.id.mywallet_activity_rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.mywallet_activity_btn_tixian)
    Button btn_tixian;
    @BindView(R.id.mywallet_activity_tv_money)
    TextView tv_money;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mywallet;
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

    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        HomepageAdapter adapter = new HomepageAdapter(getSupportFragmentManager());
        List<Fragment> list = new ArrayList<>();
        // Tab titles are listed in the same order as the fragments added below, so each title sits
        // at the same index as its page.
        List<String> tabList = Arrays.asList(getResources().getString(R.string.income), getResources().getString(R.string.person_withdraw_record));
        list.add(new IncomeDetailFragment());
        list.add(new WithdrawalRecordFragment());
        adapter.setData(list, tabList);
        mViewPager.setAdapter(adapter);
        // TabLayout builds its tabs from the adapter's page titles, so it is linked only after the
        // adapter is set on the pager.
        mTab.setupWithViewPager(mViewPager);
        presenter = new PayPagerPresenter(this);
    }

    @Override
    protected void initListeners() {
        tv_explain.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        btn_tixian.setOnClickListener(this);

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
            case R.id.mywallet_activity_tv_explain:
                // A fixed chat ID and tag, the customer-service description string and the system
                // icon are wrapped in ChatParams to open ChatActivity.
                long ChatID = 10000;
                String ChatTag = "100010000";
                ActivityNavigator.getInstance().startActivityWithParcelable(context, ChatActivity.class,
                        new ChatParams(ChatID, ChatTag, context.getString(R.string.kefu_desc),
                                DataPreference.getSystemIcon(), 0));
                break;
            case R.id.mywallet_activity_rl_back:
                finish();
                break;
            case R.id.mywallet_activity_btn_tixian: //正常体现现金逻辑

                // If the balance text is empty, the tap does nothing.
                String s = tv_money.getText().toString();
                if(s != null && s.length() > 0) {
                    // The balance must be a plain integer string. For example "1500" is below
                    // 2000, so a toast is shown and the screen stays; "2500" opens
                    // WithdrawActivity with 2500 wrapped in a ParcelableInt.
                    int money = Integer.parseInt(tv_money.getText().toString());
                    if (money < 2000) {
                        Toast.makeText(this, getString(R.string.minimum_withdraw), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, WithdrawActivity.class, new ParcelableInt(money));
                }

                break;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String text) {
        SnackbarUtils.showMessage(mRoot, text);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void setPagerAdapter(PagerAdapter pagerAdapter) {

    }

    /**
     * Returns null; the pager here is built in initViews with getSupportFragmentManager instead.
     */
    @Override
    public FragmentManager getPageFragmentManager() {
        return null;
    }

    @Override
    public void setAdapter(PayAdapter payAdapter) {

    }

    @Override
    public void showDescription(String description) {

    }

    @Override
    public void showKeyCount(String key) {

    }

    @Override
    public void showBalance(String diamond) {
        tv_money.setText(diamond);
    }

    /**
     * Always reports the first tab, whichever tab is selected.
     */
    @Override
    public int getTabPosition() {
        return 0;
    }

    @Override
    public void showVipOpened() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so the balance is refreshed after a withdrawal or chat screen
        // returns.
        presenter.loadUserInfo();
    }

    @Subscribe
    public void onEvent(SingleLoginFinishEvent event) {
        finish();
    }
}
