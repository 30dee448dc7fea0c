/*
 * Declares the callbacks MyDiamondPresenter drives: balance text, the diamond list adapter, status
 * bar and popup setup, and a network error notice.
 */
package com.ellarex.facetoface.ui.pay.contract;

import com.ellarex.facetoface.base2.ContextCallback;
import com.ellarex.facetoface.ui.pay.adapter.MyDiamondAdapter;

public interface MyDiamondContract {

    interface View2 extends ContextCallback {

        void showBalance(String counts);

        void setAdapter(MyDiamondAdapter adapter);

        void setDefaultStatusBar();

        void initPopupWindow();

        void showNetworkError();
    }

}
