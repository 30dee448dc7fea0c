/*
 * Shows a two-button message dialog as a fragment. The static helpers pack title, message, labels
 * and the cancel flag into arguments through BaseDialogFragment.createArguments, keep the click
 * listener in a field, and add the fragment with a commit that allows state loss. onCreate applies
 * the cancel flag before the dialog is built, and onCreateDialog reads the texts back and hands
 * each click to the listener with the pressed button as its view. The listener lives only in a
 * field, not in the arguments, so a fragment the system recreates has none and its buttons then
 * only close it.
 */
package com.ellarex.library.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

/**
 * Message dialog with a positive and a negative button, built on the platform AlertDialog (so it
 * needs no layout of its own). An empty title shows no title; an empty button label shows no
 * such button. Either button closes the dialog and then reports the click.
 */
public class AlertDialog extends DialogFragment {

    /**
     * Fragment tag of every dialog these helpers show; each call adds a new fragment, so several
     * can carry it.
     */
    private static final String TAG = "alert";

    /**
     * Set only by newInstance; when null, a click just closes the dialog.
     */
    private DialogClickListener listener;

    public static AlertDialog newInstance(String title, String message, String positiveText,
                                          String negativeText, boolean cancelable,
                                          DialogClickListener listener) {
        AlertDialog dialog = new AlertDialog();
        dialog.setArguments(BaseDialogFragment.createArguments(title, message, positiveText,
                negativeText, cancelable));
        dialog.listener = listener;
        return dialog;
    }

    public static AlertDialog show(FragmentManager manager, String title, String message,
                                   String positiveText, String negativeText,
                                   DialogClickListener listener) {
        // Passes true, so back and an outside touch close this dialog.
        return showDialog(manager, newInstance(title, message, positiveText, negativeText, true, listener));
    }

    /**
     * Neither the back key nor a touch outside closes it; only the buttons do.
     */
    public static AlertDialog showNonCancelable(FragmentManager manager, String title, String message,
                                                String positiveText, String negativeText,
                                                DialogClickListener listener) {
        return showDialog(manager, newInstance(title, message, positiveText, negativeText, false, listener));
    }

    public static AlertDialog showDoubleButton(FragmentManager manager, String title, String message,
                                               String positiveText, String negativeText,
                                               final OnDoubleDialogClickListener listener) {
        // Adapts the two-method listener to DialogClickListener; a null listener stays null, so
        // clicks only close the dialog.
        DialogClickListener clickListener = listener == null ? null : new DialogClickListener() {
            @Override
            public void onNegativeClick(View view) {
                listener.onNegativeClick(view);
            }

            @Override
            public void onPositiveClick(View view) {
                listener.onPositiveClick(view);
            }
        };
        return showDialog(manager, newInstance(title, message, positiveText, negativeText, true, clickListener));
    }

    private static AlertDialog showDialog(FragmentManager manager, AlertDialog dialog) {
        // Allowing state loss: a prompt raised by a late callback must not crash a stopped screen.
        manager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Set here, before onCreateDialog, so isCancelable there already holds the argument; a
            // missing key counts as cancellable.
            setCancelable(arguments.getBoolean(BaseDialogFragment.KEY_CANCELABLE, true));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments give an empty bundle in which every text is null: no title, no message
        // and no buttons.
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        String title = arguments.getString(BaseDialogFragment.KEY_TITLE);
        String message = arguments.getString(BaseDialogFragment.KEY_MESSAGE);
        String positiveText = arguments.getString(BaseDialogFragment.KEY_POSITIVE);
        String negativeText = arguments.getString(BaseDialogFragment.KEY_NEGATIVE);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the button constant the builder passes, so getButton returns the
                    // view that was pressed; the builder's button closes the dialog on its own.
                    View button = ((android.app.AlertDialog) dialog).getButton(which);
                    if (listener != null) {
                        listener.onPositiveClick(button);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Same as the positive case, with the negative button view.
                    View button = ((android.app.AlertDialog) dialog).getButton(which);
                    if (listener != null) {
                        listener.onNegativeClick(button);
                    }
                }
            });
        }
        android.app.AlertDialog dialog = builder.create();
        // Ties outside-touch closing to the flag from onCreate: showNonCancelable passes false, so
        // setCancelable(false) blocks back and this call blocks outside touches.
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }
}
