/*
 * Shows a short Snackbar message, or an indefinite one with an action, on the given view. It
 * returns the Snackbar so callers can dismiss it.
 */
package com.ellarex.library.util;

import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

/**
 * SnackbarUtils helper
 */
public class SnackbarUtils {

    public static Snackbar showMessage(View view, String value) {
        // A null or empty message is shown as an empty string.
        Snackbar snackbar = Snackbar.make(view, TextUtils.isEmpty(value) ? "" : value, Snackbar.LENGTH_SHORT);
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showAction(View view, String value, String action, View.OnClickListener clickListener) {
        // LENGTH_INDEFINITE stays until the Snackbar is dismissed.
        Snackbar snackbar = Snackbar.make(view, TextUtils.isEmpty(value) ? "" : value, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(action, clickListener);
        snackbar.show();
        return snackbar;
    }

}
