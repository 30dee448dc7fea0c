/*
 * Shows a two-button message dialog on the dialog_pay_double_btn layout, forwarding clicks to a
 * DoubleButtonListener and closing afterwards. newInstance keeps the listener in a field and puts
 * the title, message, button texts and cancelable flag into arguments through createArguments.
 * initViews reads them back, hides empty parts and wires the buttons.
 */
package com.ellarex.facetoface.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.library.dialog.BaseDialogFragment;

public class PayDoubleButtonDialog extends BaseDialogFragment {
    private DoubleButtonListener listener;

    public static PayDoubleButtonDialog newInstance(
            String dialogTitle,
            String dialogContent,
            String btn1Text,
            String btn2Text,
            boolean cancelable,
            DoubleButtonListener doubleButtonListener) {
        PayDoubleButtonDialog dialog = new PayDoubleButtonDialog();

        dialog.listener = doubleButtonListener;
        dialog.setArguments(
                createArguments(dialogTitle, dialogContent, btn1Text, btn2Text, cancelable));

        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_double_btn;
    }

    @Override
    protected void initViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.dialog_two_btn_title);
        View dividerView = view.findViewById(R.id.dialog_two_btn_divider);
        TextView contentView = (TextView) view.findViewById(R.id.dialog_two_btn_content);
        Button button1 = (Button) view.findViewById(R.id.dialog_two_btn_sure);
        Button button2 = (Button) view.findViewById(R.id.dialog_two_btn_cancel);

        String dialogTitle = getDialogTitle();

        // The divider stays hidden in both branches; only the title's visibility depends on its
        // text.
        if (!TextUtils.isEmpty(dialogTitle)) {
            titleView.setText(dialogTitle);
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        String dialogContent = getDialogMessage();

        // An empty message hides the content view entirely.
        if (!TextUtils.isEmpty(dialogContent)) {
            contentView.setText(dialogContent);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // Empty button texts keep the layout's own labels.
        String positiveText = getPositiveText();
        if (!TextUtils.isEmpty(positiveText)) {
            button1.setText(positiveText);
        }

        String negativeText = getNegativeText();
        if (!TextUtils.isEmpty(negativeText)) {
            button2.setText(negativeText);
        }

        // The sure button reports onLeftClick and the cancel button onRightClick; in both, the
        // listener runs before dismiss and is skipped when it is null.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(v);
                }
                dismiss();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(v);
                }
                dismiss();
            }
        });
    }
}
