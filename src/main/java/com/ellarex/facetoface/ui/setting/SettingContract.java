/*
 * Declares what the settings screen must offer SettingPresenter: the switch state, cache size
 * text, a confirm dialog and opening a web page.
 */
package com.ellarex.facetoface.ui.setting;

import com.ellarex.facetoface.base2.ContextCallback;
import com.ellarex.library.dialog.DialogClickListener;

public interface SettingContract {

    interface SettingView extends ContextCallback {

        void setSwitchChecked(boolean checked);

        void showCacheSize(String size);

        void showConfirmDialog(String content, DialogClickListener listener);

        void openWebPage(String versionName);
    }
}
