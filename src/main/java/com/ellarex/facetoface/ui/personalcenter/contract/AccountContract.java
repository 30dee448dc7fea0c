package com.ellarex.facetoface.ui.personalcenter.contract;

import com.ellarex.facetoface.base2.ContextCallback;

public interface AccountContract {
    /**
     * View side of the account screen; it adds showToast and showAccount to ContextCallback.
     */
    interface AccountContractView extends ContextCallback {
        void showToast(String s);

        /**
         * Shows the bound facebook account name.
         */
        void showAccount(String account);
    }
}
