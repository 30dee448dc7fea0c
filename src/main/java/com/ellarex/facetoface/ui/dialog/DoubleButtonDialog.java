/*
 * Shows a confirm-style dialog with an optional title, an optional message and two buttons,
 * forwarding each click to a DoubleButtonListener and then closing. newInstance keeps the listener
 * in a field and packs the texts and the cancelable flag into arguments through the base class's
 * createArguments. initViews reads them back through the base getters.
 */
package com.ellarex.facetoface.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.library.dialog.BaseDialogFragment;

public class DoubleButtonDialog extends BaseDialogFragment {
    private DoubleButtonListener listener;

    public static DoubleButtonDialog newInstance(
            String dialogTitle,
            String dialogContent,
            String btn1Text,
            String btn2Text,
            boolean cancelable,
            DoubleButtonListener doubleButtonListener) {
        DoubleButtonDialog dialog = new DoubleButtonDialog();

        // The listener is held only in this field, not in the arguments bundle.
        dialog.listener = doubleButtonListener;
        dialog.setArguments(
                createArguments(dialogTitle, dialogContent, btn1Text, btn2Text, cancelable));

        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_double_btn;
    }

    @Override
    protected void initViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.dialog_two_btn_title);
        View dividerView = view.findViewById(R.id.dialog_two_btn_divider);
        TextView contentView = (TextView) view.findViewById(R.id.dialog_two_btn_content);
        Button button1 = (Button) view.findViewById(R.id.dialog_two_btn_sure);
        Button button2 = (Button) view.findViewById(R.id.dialog_two_btn_cancel);

        String dialogTitle = getDialogTitle();

        // An empty or null title hides both the title and its divider, so no bare line is left
        // above the message.
        if (!TextUtils.isEmpty(dialogTitle)) {
            titleView.setText(dialogTitle);
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        String dialogContent = getDialogMessage();

        if (!TextUtils.isEmpty(dialogContent)) {
            contentView.setText(dialogContent);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // Empty button texts keep whatever labels the layout defines.
        String positiveText = getPositiveText();
        if (!TextUtils.isEmpty(positiveText)) {
            button1.setText(positiveText);
        }

        String negativeText = getNegativeText();
        if (!TextUtils.isEmpty(negativeText)) {
            button2.setText(negativeText);
        }

        // button1 is the sure button and reports onLeftClick; in both handlers the listener call
        // comes before dismiss and is skipped when the listener is null.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(v);
                }
                dismiss();
            }
        });

        // The cancel button reports onRightClick, then closes the same way.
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
