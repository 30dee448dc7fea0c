/*
 * Declares callbacks shared by PayPresenter and PayPagerPresenter. The pager side supplies a
 * fragment manager and tab position, then receives the pager adapter, balance and VIP state. The
 * list side receives the pay adapter, description, key count, and loading and empty states.
 */
package com.ellarex.facetoface.ui.pay.contract;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.ellarex.facetoface.base2.ContextCallback;
import com.ellarex.facetoface.ui.pay.adapter.PayAdapter;

public interface PayContract {

    interface View2 extends ContextCallback {

        int getTabPosition();

        void setPagerAdapter(PagerAdapter adapter);

        void setAdapter(PayAdapter adapter);

        void showDescription(String desc);

        void showKeyCount(String counts);

        void showBalance(String counts);

        void showLoading();

        void hideLoading();

        void showEmpty();

        FragmentManager getPageFragmentManager();

        void showVipOpened();
    }

}
