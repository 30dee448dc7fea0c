/*
 * Callback for a two-button dialog, with one method per button.
 */
package com.ellarex.facetoface.ui.dialog;

import android.view.View;

public interface DoubleButtonListener {
    void onLeftClick(View view);

    void onRightClick(View view);
}
