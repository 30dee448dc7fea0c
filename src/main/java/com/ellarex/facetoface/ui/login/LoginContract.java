/*
 * Declares what LoginPresenter needs from the login screen: reading and filling both fields,
 * loading state, result callbacks and the recovery dialog, plus a context through ContextCallback.
 */
package com.ellarex.facetoface.ui.login;

import com.ellarex.facetoface.base2.ContextCallback;

public interface LoginContract {

    interface LoginView extends ContextCallback {
        void setAccount(String account);

        void setPassword(String password);

        String getAccount2();

        String getPassword();

        void showLoading();

        void hideLoading();

        void onLoginFinished();

        void showFindPasswordDialog(String infoAccount, String infoPassword);
    }
}
