/*
 * Shows a dialog with a text input and two buttons, passing the typed text to the listener on
 * confirm. It is built like the two-button dialog: the listener goes into a field, and the title,
 * hint and button texts go into arguments via createArguments. initViews reads them back and wires
 * the buttons, each of which calls the listener if present and then dismisses.
 */
package com.ellarex.facetoface.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.library.dialog.BaseDialogFragment;

public class EditDoubleButtonDialog extends BaseDialogFragment {
    private EditDoubleButtonListener listener;
    /**
     * Read by the confirm handler at click time, so it passes whatever the user typed last.
     */
    private EditText inputView;

    public static EditDoubleButtonDialog newInstance(
            String dialogTitle,
            String dialogContent,
            String btn1Text,
            String btn2Text,
            boolean cancelable,
            EditDoubleButtonListener doubleButtonListener) {
        EditDoubleButtonDialog dialog = new EditDoubleButtonDialog();

        dialog.listener = doubleButtonListener;
        dialog.setArguments(
                createArguments(dialogTitle, dialogContent, btn1Text, btn2Text, cancelable));

        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit_double_btn;
    }

    @Override
    protected void initViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.dialog_two_btn_title);
        View dividerView = view.findViewById(R.id.dialog_two_btn_divider);
        inputView = (EditText) view.findViewById(R.id.dialog_two_btn_content);
        Button confirmButton = (Button) view.findViewById(R.id.dialog_two_btn_sure);
        Button cancelButton = (Button) view.findViewById(R.id.dialog_two_btn_cancel);

        String dialogTitle = getDialogTitle();

        // An empty title hides the title and the divider together.
        if (!TextUtils.isEmpty(dialogTitle)) {
            titleView.setText(dialogTitle);
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        String dialogContent = getDialogMessage();

        // The message argument becomes the input's hint, not its text, so it never appears in the
        // string passed to onConfirm.
        if (!TextUtils.isEmpty(dialogContent)) {
            inputView.setHint(dialogContent);
        }

        String positiveText = getPositiveText();

        if (!TextUtils.isEmpty(positiveText)) {
            confirmButton.setText(positiveText);
        }

        String negativeText = getNegativeText();

        if (!TextUtils.isEmpty(negativeText)) {
            cancelButton.setText(negativeText);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // toString takes a snapshot of the current input, which may be empty.
                    listener.onConfirm(v, inputView.getText().toString());
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports only the clicked view and passes no text.
                if (listener != null) {
                    listener.onCancel(v);
                }
                dismiss();
            }
        });
    }
}
