/*
 * Declares what a balance screen's view offers its presenter: showing an amount and a loading
 * state, refresh and submit hooks, a user id setter, and reading back the entered account name and
 * number.
 */
package com.ellarex.facetoface.ui.personalcenter.contract;

import com.ellarex.facetoface.base2.ContextCallback;

public interface BalanceContract {
    interface BalanceContractView extends ContextCallback {


        void setAmount(long amount);

        void showLoading();

        void hideLoading();

        void onRefresh();

        void onSubmit();

        String getAccountName();

        String getAccountNumber();

        void setUserId(long userId);
    }
}
