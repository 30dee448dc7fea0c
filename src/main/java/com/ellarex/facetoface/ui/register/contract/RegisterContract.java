/*
 * Declares the view side of a registration screen, which receives a phone number and code, has two
 * setup methods that return strings, and submits.
 */
package com.ellarex.facetoface.ui.register.contract;

import com.ellarex.facetoface.base2.ContextCallback;

public interface RegisterContract {
    interface RegisterView extends ContextCallback {
        void setPhone(String phone);

        void setCode(String code);

        String setDefaultStatusBar();

        String initPopupWindow();

        void submit();
    }
}
