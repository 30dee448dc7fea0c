package com.ellarex.facetoface.ui.personalcenter.contract;

import com.ellarex.facetoface.base2.ContextCallback;

public interface AccountContract {
    /**
     * View side of the account screen; showToast is its only callback beyond ContextCallback.
     */
    interface AccountContractView extends ContextCallback {
        void showToast(String s);
    }
}
