/*
 * Sets up the pay screen's two-page pager and loads the user summary shown with it. setupPager
 * pairs two fragments with two tab titles in the same order and hands the pager adapter to the
 * view. loadUserInfo shows the host balance, saves the basic user info and tells the view when VIP
 * is opened. The view must provide its fragment manager and tab position when setupPager runs.
 */
package com.ellarex.facetoface.ui.pay.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.HostInfo;
import com.ellarex.facetoface.data.model.MyInfo;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.model.UserDetail;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.homepage.HomepageAdapter;
import com.ellarex.facetoface.ui.pay.contract.PayContract;
import com.ellarex.facetoface.ui.pay.fragment.BuyKeysFragment;
import com.ellarex.facetoface.ui.pay.fragment.DredgeVipFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 支付
 */
public class PayPagerPresenter {
    public static final String TAG = PayPagerPresenter.class.getSimpleName();

    private PayContract.View2 view;
    private Context context;

    public PayPagerPresenter(PayContract.View2 view) {
        this.view = view;
        context = view.getContext();
    }

    /**
     * Two pages under the two tab titles: open VIP, then buy keys.
     */
    public void setupPager() {
        HomepageAdapter adapter = new HomepageAdapter(view.getPageFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        List<String> akeys;
        // Titles and fragments are matched by index, so reordering one list without the other
        // mislabels the tabs.
        akeys = Arrays.asList(context.getString(R.string.open_vip),
                        context.getString(R.string.buy_keys));
        DredgeVipFragment fragment1 = new DredgeVipFragment();
        fragments.add(fragment1);
        fragments.add(new BuyKeysFragment());
        adapter.setData(fragments, akeys);
        view.setPagerAdapter(adapter);
        // The tab position reaches the VIP fragment after the pager adapter is attached.
        // BuyKeysFragment receives no such value.
        fragment1.setPayType(view.getTabPosition());
    }

    public void onPageSelected(String key) {
    }

    public void loadUserInfo() {
        ApolloApi.loadMyInfo(new ResultListener<MyInfo>() {

            @Override
            public void onResult(MyInfo result, boolean isEmpty) {
                if (result != null) {
                    UserDetail userDetail = result.getUserDetail();
                    if (userDetail != null) {
                        // The balance, the saved user info and the VIP check each depend only on
                        // their own part of the detail, so missing host info does not stop the
                        // other two.
                        HostInfo hostInfo = userDetail.getHostInfo();
                        if (hostInfo != null) {
                            view.showBalance(String.valueOf(hostInfo.getBalance()));
                        }
                        UserBase userbase = userDetail.getUserBase();
                        if (userbase != null) {
                            UserPreference.saveUserInfo(userbase);
                        }
                        String vipDaysStr = userDetail.getVipDays();
                        if (!TextUtils.isEmpty(vipDaysStr) && vipDaysStr.length() > 0) {
                            // The days string must parse as a decimal integer. A positive count or
                            // -1 marks VIP as opened, while 0 or any other negative value leaves
                            // the view unchanged; for example, 30 and -1 show it and 0 does not.
                            int vipDays = Integer.parseInt(vipDaysStr);
                            if (vipDays > 0 || vipDays == -1) {
                                view.showVipOpened();
                            }
                        }
                    }
                }
            }

            @Override
            public void onStringResult(String result, boolean isEmpty) {

            }
        });

    }

}
