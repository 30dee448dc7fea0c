/*
 * A confirmation dialog fragment that shows three texts and two buttons from
 * dialog_withdrawal_prompt. show builds the fragment through create, which packs the strings into
 * arguments through createArguments and keeps the listener in a field. It then shows the fragment
 * under the tag "alert" and keeps it in the static instance. initViews reads the texts back from
 * the arguments and wires each button to dismiss the dialog and then notify the listener.
 */
package com.ellarex.facetoface.customload;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.library.dialog.BaseDialogFragment;
import com.ellarex.library.dialog.DialogClickListener;

public class Withdrawal_PromptDialog extends BaseDialogFragment {
    /**
     * Holds the last dialog shown; each showDialog replaces it.
     */
    private static Withdrawal_PromptDialog instance;

    private DialogClickListener listener;

    /**
     * create dialog fragment
     */
    private static Withdrawal_PromptDialog create(String title, String message, String positiveButton, String negativeButton, boolean cancelable, DialogClickListener listener) {
        Withdrawal_PromptDialog dialog = new Withdrawal_PromptDialog();
        dialog.setArguments(createArguments(title, message, positiveButton, negativeButton, cancelable));
        // The listener is kept in this field, not in the arguments, so only dialogs built through
        // create have one.
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_withdrawal_prompt;
    }

    @Override
    protected void initViews(View view) {

        // get views
        TextView tvName = (TextView) view.findViewById(R.id.withdrawal_prompt_dialog_name);
        TextView tvAccount = (TextView) view.findViewById(R.id.withdrawal_prompt_dialog_account);
        TextView tvMoney = (TextView) view.findViewById(R.id.withdrawal_prompt_dialog_money);
        // btnYes is bound to the negative-id button and reports onNegativeClick; btnNo is bound to
        // the positive-id button and reports onPositiveClick.
        Button btnYes = (Button) view.findViewById(R.id.withdrawal_prompt_dialog_negative);
        Button btnNo = (Button) view.findViewById(R.id.withdrawal_prompt_dialog_positive);

        // get texts
        String message = getDialogMessage();
        // The arguments are reused: the message fills the name view, the negative text the account
        // view and the positive text the money view, and an empty text leaves the layout's own
        // text in place.
        String name = getNegativeText();
        String money = getPositiveText();

        // set text
        if (!TextUtils.isEmpty(message)) {
            tvName.setText(message);
        }
        if (!TextUtils.isEmpty(name)) {
            tvAccount.setText(name);
        }
        if (!TextUtils.isEmpty(money)) {
            tvMoney.setText(money);
        }

        // set click event
        if (listener != null) {
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs.
                    dismiss();
                    listener.onNegativeClick(v);
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onPositiveClick(v);
                }
            });
        }
    }

    /**
     * show a dialog
     */
    public static void show(FragmentManager manager, String title,
                            String message, String positiveButton, String negativeButton, DialogClickListener listener) {
        // Dialogs shown this way are always cancelable.
        showDialog(manager, title, message, positiveButton, negativeButton, true, listener);
    }

    /**
     * show a dialog
     */
    private static void showDialog(FragmentManager manager, String title,
                                   String message, String positiveButton, String negativeButton, boolean cancelable, DialogClickListener listener) {
        instance = create(title, message, positiveButton, negativeButton, cancelable, listener);
        instance.show(manager, "alert");
    }

}
