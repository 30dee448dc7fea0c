/*
 * Lets the user pick a province and then a city on the three-wheel base class, with the third
 * wheel hidden. The first wheel lists the province string array. When a province is selected, its
 * name is looked up in getCities, and the second wheel is refreshed with that province's city
 * array. On setup, the second wheel starts with the list for the hard-coded 天津 entry. The listener
 * given to newInstance is handed back to the base class through createListener.
 */
package com.ellarex.facetoface.ui.dialog;

import android.view.View;

import com.ellarex.facetoface.R;
import com.ellarex.library.widget.WheelView;

import java.util.Arrays;
import java.util.List;

public class LoactionSelectDialog extends ThreeWheelDialog {
    /**
     * Set in setupSecondWheel and read by the province listener, so the province wheel must not
     * report a selection before the second wheel has been set up.
     */
    private WheelView cityWheel;
    // 第二个wheel是否需要自动选择 (只有第一次打开对话框才需要自动选择)
    private boolean autoSelectCity = true;
    private OnWheelConfirmListener listener;

    public static LoactionSelectDialog newInstance(String dialogTitle,
                                                   String btn1Text,
                                                   String btn2Text,
                                                   boolean cancelable,
                                                   OnWheelConfirmListener onWheelConfirmListener) {

        LoactionSelectDialog dialog = new LoactionSelectDialog();

        // Stored only in this field. The title, button texts and cancelable flag go into
        // arguments, with null for the message since this dialog shows none.
        dialog.listener = onWheelConfirmListener;

        dialog.setArguments(
                createArguments(dialogTitle, null, btn1Text, btn2Text, cancelable));

        return dialog;
    }


    @Override
    protected void setupFirstWheel(WheelView wheel) {
        // Each item's text must match one of the names checked in getCities, or the city wheel is
        // refreshed with null.
        wheel.setData(Arrays.asList(getResources().getStringArray(R.array.province)));
        wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String text) {
                // Replaces the city list on every province change, then clears the flag so that a
                // later setupSecondWheel call does not load the default list.
                cityWheel.refreshData(getCities(text));
                autoSelectCity = false;
            }
        });
    }

    @Override
    protected void setupSecondWheel(WheelView wheel) {
        cityWheel = wheel;
        // Data is set here only while no province selection has been reported.
        if (autoSelectCity) {
            // Goes through the same lookup as the listener, so this name must be one that
            // getCities recognizes.
            wheel.setData(getCities("天津"));
        }
    }

    @Override
    protected void setupThirdWheel(WheelView wheel) {
        // Only two levels are picked, so the third wheel from the shared layout is hidden.
        wheel.setVisibility(View.GONE);
    }

    /**
     * Maps a province name to the string-array resource of the same name by exact string
     * comparison; a name that is not in the chain returns null. Adding a province needs both an
     * entry in the province array and a branch here with its own resource array. Each call reads
     * the resources again and wraps them in a fixed-size list from Arrays.asList.
     */
    private List<String> getCities(String province) {
        List<String> result = null;

        if (province.equals("北京")) {
            result = Arrays.asList(getResources().getStringArray(R.array.北京));
        } else if (province.equals("天津")) {
            result = Arrays.asList(getResources().getStringArray(R.array.天津));
        } else if (province.equals("河北")) {
            result = Arrays.asList(getResources().getStringArray(R.array.河北));
        } else if (province.equals("山西")) {
            result = Arrays.asList(getResources().getStringArray(R.array.山西));
        } else if (province.equals("内蒙古")) {
            result = Arrays.asList(getResources().getStringArray(R.array.内蒙古));
        } else if (province.equals("辽宁")) {
            result = Arrays.asList(getResources().getStringArray(R.array.辽宁));
        } else if (province.equals("吉林")) {
            result = Arrays.asList(getResources().getStringArray(R.array.吉林));
        } else if (province.equals("黑龙江")) {
            result = Arrays.asList(getResources().getStringArray(R.array.黑龙江));
        } else if (province.equals("上海")) {
            result = Arrays.asList(getResources().getStringArray(R.array.上海));
        } else if (province.equals("江苏")) {
            result = Arrays.asList(getResources().getStringArray(R.array.江苏));
        } else if (province.equals("浙江")) {
            result = Arrays.asList(getResources().getStringArray(R.array.浙江));
        } else if (province.equals("安徽")) {
            result = Arrays.asList(getResources().getStringArray(R.array.安徽));
        } else if (province.equals("福建")) {
            result = Arrays.asList(getResources().getStringArray(R.array.福建));
        } else if (province.equals("江西")) {
            result = Arrays.asList(getResources().getStringArray(R.array.江西));
        } else if (province.equals("山东")) {
            result = Arrays.asList(getResources().getStringArray(R.array.山东));
        } else if (province.equals("河南")) {
            result = Arrays.asList(getResources().getStringArray(R.array.河南));
        } else if (province.equals("湖北")) {
            result = Arrays.asList(getResources().getStringArray(R.array.湖北));
        } else if (province.equals("湖南")) {
            result = Arrays.asList(getResources().getStringArray(R.array.湖南));
        } else if (province.equals("广东")) {
            result = Arrays.asList(getResources().getStringArray(R.array.广东));
        } else if (province.equals("广西")) {
            result = Arrays.asList(getResources().getStringArray(R.array.广西));
        } else if (province.equals("海南")) {
            result = Arrays.asList(getResources().getStringArray(R.array.海南));
        } else if (province.equals("重庆")) {
            result = Arrays.asList(getResources().getStringArray(R.array.重庆));
        } else if (province.equals("四川")) {
            result = Arrays.asList(getResources().getStringArray(R.array.四川));
        } else if (province.equals("贵州")) {
            result = Arrays.asList(getResources().getStringArray(R.array.贵州));
        } else if (province.equals("云南")) {
            result = Arrays.asList(getResources().getStringArray(R.array.云南));
        } else if (province.equals("西藏")) {
            result = Arrays.asList(getResources().getStringArray(R.array.西藏));
        } else if (province.equals("陕西")) {
            result = Arrays.asList(getResources().getStringArray(R.array.陕西));
        } else if (province.equals("甘肃")) {
            result = Arrays.asList(getResources().getStringArray(R.array.甘肃));
        } else if (province.equals("青海")) {
            result = Arrays.asList(getResources().getStringArray(R.array.青海));
        } else if (province.equals("宁夏")) {
            result = Arrays.asList(getResources().getStringArray(R.array.宁夏));
        } else if (province.equals("新疆")) {
            result = Arrays.asList(getResources().getStringArray(R.array.新疆));
        } else if (province.equals("台湾")) {
            result = Arrays.asList(getResources().getStringArray(R.array.台湾));
        } else if (province.equals("香港")) {
            result = Arrays.asList(getResources().getStringArray(R.array.香港));
        } else if (province.equals("澳门")) {
            result = Arrays.asList(getResources().getStringArray(R.array.澳门));
        }

        return result;
    }

    /**
     * Gives the base class the listener passed to newInstance, which is null if none was given.
     */
    @Override
    protected OnWheelConfirmListener createListener() {

        return listener;
    }
}
