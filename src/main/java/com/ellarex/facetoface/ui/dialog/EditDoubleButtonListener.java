/*
 * Callback for a dialog with text input: cancel, or confirm with the entered text.
 */
package com.ellarex.facetoface.ui.dialog;

import android.view.View;

public interface EditDoubleButtonListener {
    void onCancel(View view);

    void onConfirm(View view, String edit);
}
