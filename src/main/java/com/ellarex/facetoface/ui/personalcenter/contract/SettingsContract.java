/*
 * Declares the settings view's callbacks: building a popup window, separate pause and resume
 * hooks, and a default status bar setter.
 */
package com.ellarex.facetoface.ui.personalcenter.contract;

import com.ellarex.facetoface.base2.ContextCallback;

public interface SettingsContract {
    interface SettingsContractView extends ContextCallback {
        void initPopupWindow();

        void onPause2();

        void onResume2();

        void setDefaultStatusBar();
    }
}
