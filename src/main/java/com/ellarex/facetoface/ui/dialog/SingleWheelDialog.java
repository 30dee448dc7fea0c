/*
 * Single-wheel picker that shows a caller-supplied list. newInstance holds the listener and the
 * list in fields and puts the title and button texts in arguments. initWheel either preselects by
 * the user's stored gender or uses defaultIndex.
 */
package com.ellarex.facetoface.ui.dialog;

import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.library.widget.WheelView;

import java.util.List;

public class SingleWheelDialog extends OneWheelDialog {

    private OnWheelButtonListener listener;
    private boolean useGenderDefault;
    private List<String> items;
    /**
     * Stays 0 in this class; initWheel clamps any negative value to 0.
     */
    private int defaultIndex = 0;

    public static SingleWheelDialog newInstance(boolean useGenderDefault,
                                                List<String> data,
                                                String dialogTitle,
                                                String btn1Text,
                                                String btn2Text,
                                                boolean cancelable,
                                                OnWheelButtonListener onWheelButtonListener) {
        SingleWheelDialog dialog = new SingleWheelDialog();

        dialog.listener = onWheelButtonListener;
        dialog.items = data;
        dialog.useGenderDefault = useGenderDefault;
        dialog.setArguments(
                createArguments(dialogTitle, null, btn1Text, btn2Text, cancelable));

        return dialog;
    }


    @Override
    protected void initWheel(WheelView wheel) {
        wheel.setData(items);

        if (defaultIndex < 0) {
            defaultIndex = 0;
        }

        if (useGenderDefault) {
            if (UserPreference.isMale()) {
                // Index 35 when the stored preference is male and 25 otherwise, so items needs at
                // least 36 or 26 entries for these indexes to be in range.
                wheel.setDefaultIndex(35);
            } else {
                wheel.setDefaultIndex(25);
            }
        } else {
            wheel.setDefaultIndex(defaultIndex);
        }
    }

    /**
     * Returned to the base class, which reads it once during initViews.
     */
    @Override
    protected OnWheelButtonListener getListener() {
        return listener;
    }
}
