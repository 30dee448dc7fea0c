/*
 * Declares the view side of a login screen, which shows errors and loading, clears input, supplies
 * nickname and password, and submits.
 */
package com.ellarex.facetoface.ui.register.contract;

import com.ellarex.facetoface.base2.ContextCallback;

public interface LoginContract {
    interface LoginView extends ContextCallback {
        void showError(String error);

        void showLoading();

        void hideLoading();

        void clearInput();

        String getNickName();

        String getPassword();

        void submit();


    }
}
