/*
 * Shows each app dialog in one static call. Every method builds a new dialog instance through its
 * newInstance factory, passing the texts, the cancelable flag and the callback. It then shows the
 * dialog on the given FragmentManager under a fixed tag.
 */
package com.ellarex.facetoface.ui.dialog;

import android.support.v4.app.FragmentManager;

import java.util.List;

public class DialogHelper {
    /**
     * The FragmentManager must be able to commit a fragment at call time. Each call adds a
     * separate dialog, even when one with the same tag is already showing.
     */
    public static void showDoubleButtonDialog(FragmentManager fragmentManager, String title, String message,
                                              String positiveText, String negativeText, boolean cancelable, DoubleButtonListener listener) {
        DoubleButtonDialog.newInstance(title, message, positiveText, negativeText, cancelable, listener).show(fragmentManager, "doubleBtnDialog");

    }

    /**
     * Uses the same "doubleBtnDialog" tag as the plain and edit variants, so a lookup by that tag
     * cannot tell these three dialogs apart.
     */
    public static void showPayDoubleButtonDialog(FragmentManager fragmentManager, String title, String message,
                                                 String positiveText, String negativeText, boolean cancelable, DoubleButtonListener listener) {
        PayDoubleButtonDialog.newInstance(title, message, positiveText, negativeText, cancelable, listener).show(fragmentManager, "doubleBtnDialog");

    }

    /**
     * The items list feeds the single wheel, and unitText and defaultText are passed through
     * unchanged. The listener type comes from OneWheelDialog, although the dialog built is
     * SingleWheelDialog.
     */
    public static void showAgeSelectDialog(FragmentManager fragmentManager, boolean useGenderDefault,
                                           List<String> items, String unitText, String defaultText,
                                           String positiveText, boolean cancelable,
                                           OneWheelDialog.OnWheelButtonListener listener) {
        SingleWheelDialog
                .newInstance(useGenderDefault, items, unitText, defaultText, positiveText, cancelable, listener)
                .show(fragmentManager, "ageSelectDialog");
    }

    /**
     * Takes no list of places, only button and unit texts, so LoactionSelectDialog supplies its
     * own wheel data. The result arrives through a ThreeWheelDialog.OnWheelConfirmListener.
     */
    public static void showTwoLocationSelectDialog(FragmentManager fragmentManager, String positiveText,
                                                   String negativeText, String unitText, boolean cancelable,
                                                   ThreeWheelDialog.OnWheelConfirmListener listener) {
        LoactionSelectDialog
                .newInstance(positiveText, negativeText, unitText, cancelable, listener)
                .show(fragmentManager, "twoLocationSelectDialog");
    }

    /**
     * The confirm callback of EditDoubleButtonListener also receives the entered text.
     */
    public static void showEditDoubleButtonDialog(FragmentManager fragmentManager, String title, String message,
                                                  String positiveText, String negativeText, boolean cancelable,
                                                  EditDoubleButtonListener listener) {
        EditDoubleButtonDialog.newInstance(title, message, positiveText, negativeText, cancelable, listener).show(fragmentManager, "doubleBtnDialog");

    }
}
