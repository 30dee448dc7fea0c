/*
 * Base for dialogs that pick three values at once from three wheels. Subclasses fill each wheel
 * and supply the callback. initViews wires the layout, applies optional title and button texts,
 * and reports the three selected texts on confirm. Both buttons call the listener first and then
 * dismiss the dialog.
 */
package com.ellarex.facetoface.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.library.dialog.BaseDialogFragment;
import com.ellarex.library.widget.WheelView;

public abstract class ThreeWheelDialog extends BaseDialogFragment {

    /**
     * Set from createListener during initViews and read by both button handlers.
     */
    private OnWheelConfirmListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_three_wheel;
    }

    @Override
    protected void initViews(View parentView) {
        TextView title = (TextView) parentView.findViewById(R.id.dialog_three_wheel_title);
        View divider = parentView.findViewById(R.id.dialog_three_wheel_divider);
        final WheelView wheel1 = (WheelView) parentView.findViewById(R.id.dialog_three_wheelview1);
        final WheelView wheel2 = (WheelView) parentView.findViewById(R.id.dialog_three_wheelview2);
        final WheelView wheel3 = (WheelView) parentView.findViewById(R.id.dialog_three_wheelview3);

        Button btnSure = (Button) parentView.findViewById(R.id.dialog_three_wheel_sure);
        Button btnCancel = (Button) parentView.findViewById(R.id.dialog_three_wheel_cancel);

        //把数据放到wheel view上
        setupFirstWheel(wheel1);
        // Each wheel is filled in turn, first, second and third, before createListener is called.
        setupSecondWheel(wheel2);
        setupThirdWheel(wheel3);

        // The listener is created once for each view build. A null return makes both buttons only
        // dismiss the dialog.
        listener = createListener();

        String dialogTitle = getDialogTitle();

        // A null or empty title hides both the title and its divider. GONE is used, so they take
        // up no space.
        if (!TextUtils.isEmpty(dialogTitle)) {

            title.setText(dialogTitle);
            title.setVisibility(View.VISIBLE);

            divider.setVisibility(View.VISIBLE);

        } else {
            title.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        String positiveText = getPositiveText();
        // When the positive or negative text is empty, the button keeps the label set in the
        // layout.
        if (!TextUtils.isEmpty(positiveText)) {
            btnSure.setText(positiveText);

        }

        String negativeText = getNegativeText();
        if (!TextUtils.isEmpty(negativeText)) {
            btnCancel.setText(negativeText);
        }

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Each wheel's text is read at click time, so the listener gets the current
                    // positions, not those set at setup.
                    listener.onConfirm(v, wheel1.getSelectedText(), wheel2.getSelectedText(), wheel3.getSelectedText());

                }
                ThreeWheelDialog.this.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                }
                ThreeWheelDialog.this.dismiss();
            }
        });
    }

    /**
     * Called once per initViews with the first wheel from dialog_three_wheel.
     */
    protected abstract void setupFirstWheel(WheelView wheelView1);

    protected abstract OnWheelConfirmListener createListener();

    protected abstract void setupSecondWheel(WheelView wheelView2);

    protected abstract void setupThirdWheel(WheelView wheelView3);

    /**
     * onConfirm receives the three selected texts in wheel order.
     */
    public interface OnWheelConfirmListener {
        void onCancel(View view);

        void onConfirm(View view, String selectedText1, String selectedText2, String selectedText3);
    }
}
