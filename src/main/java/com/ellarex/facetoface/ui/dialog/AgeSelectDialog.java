/*
 * Shows a wheel picker of ages 18 through 65 and reports the chosen value as a string. Callers go
 * through show2, which builds the dialog with the private factory and shows it under the tag
 * "age_select". initViews then fills the wheel, preselects the given age and wires the confirm
 * button to call the listener and then dismiss.
 */
package com.ellarex.facetoface.ui.dialog;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ellarex.facetoface.R;
import com.ellarex.library.dialog.BaseDialogFragment;
import com.ellarex.library.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AgeSelectDialog extends BaseDialogFragment {

    public interface OnAgeSelectedListener {
        void onAgeSelected(String age);
    }

    /**
     * Filled in initViews with "18" to "65", 48 entries, kept as strings so indexOf can match the
     * defaultAge text directly.
     */
    private List<String> ages = new ArrayList<>();

    private String defaultAge;

    private OnAgeSelectedListener listener;

    private static AgeSelectDialog newInstance(String age, OnAgeSelectedListener listener) {
        AgeSelectDialog dialog = new AgeSelectDialog();
        dialog.defaultAge = age;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_age;
    }

    @Override
    protected void initViews(View view) {
        final WheelView wheelView = (WheelView) view.findViewById(R.id.dialog_age_wheelview);

        for (int i = 18; i < 66; i++) {
            ages.add(String.valueOf(i));
        }

        wheelView.setData(ages);

        // indexOf returns -1 when defaultAge is not one of those strings, e.g. "70", and that -1
        // is handed to the wheel as is.
        if (!TextUtils.isEmpty(defaultAge)) {
            wheelView.setDefaultIndex(ages.indexOf(defaultAge));
        }

        Button sureButton = (Button) view.findViewById(R.id.dialog_age_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog still closes without it.
                if (listener != null) {
                    listener.onAgeSelected(wheelView.getSelectedText());
                }

                dismiss();
            }
        });
    }

    public static void show2(FragmentManager fragmentManager, String defaultAge, OnAgeSelectedListener listener) {
        AgeSelectDialog dialog = AgeSelectDialog.newInstance(defaultAge, listener);

        dialog.show(fragmentManager, "age_select");
    }
}
