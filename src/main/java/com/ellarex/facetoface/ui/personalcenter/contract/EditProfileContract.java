/*
 * Declares the view callbacks of a profile editor on top of ContextCallback. They cover dialogs,
 * an album photo adapter, titled item and name-value rows, and checked, visible, loading and
 * editable toggles. They also cover messages, warnings, hints, an empty state, a count, a numeric
 * range and ratio, and form reset and refresh.
 */
package com.ellarex.facetoface.ui.personalcenter.contract;

import com.ellarex.facetoface.base2.ContextCallback;
import com.ellarex.facetoface.ui.detail.adapter.AlbumPhotoAdapter;

public interface EditProfileContract {
    interface EditProfileContractView extends ContextCallback {
        void showDialog(String title, String content);

        void dismissDialog();

        void setPhotoAdapter(AlbumPhotoAdapter adapter);

        void finishPage();

        /**
         * showItem pairs a title with an int content, while showNameValue pairs it with a String.
         */
        void showItem(String title, int content);

        void showNameValue(String title, String content);

        void setChecked(boolean checked);

        void setVisible(boolean visible);

        void setLoading(boolean loading);

        void showEmpty();

        void showTitle(String title);

        void showCount(int count);

        void showMessage(String content);

        void showWarning(String s);

        void showHint(String s);

        void setRange(int min, int max);

        void setEditable(boolean editable);

        void setRatio(float ratio);

        void resetForm();

        void refreshView();
    }
}
