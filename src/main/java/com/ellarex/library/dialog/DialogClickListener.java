package com.ellarex.library.dialog;

import android.view.View;

/**
 * Button clicks of a two-button dialog; the view is the clicked button.
 */
public interface DialogClickListener {

    /**
     * In AlertDialog only buttons with a non-empty label exist, so only those report here.
     */
    void onNegativeClick(View view);

    void onPositiveClick(View view);
}
