package com.ellarex.library.dialog;

import android.view.View;

/**
 * Button clicks of AlertDialog.showDoubleButton; the view is the clicked button.
 */
public interface OnDoubleDialogClickListener {

    /**
     * The same calls as DialogClickListener, which showDoubleButton wraps this listener into.
     */
    void onNegativeClick(View view);

    void onPositiveClick(View view);
}
