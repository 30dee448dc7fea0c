/*
 * Builds a year, month and day picker on the three-wheel base class, returning the stored listener
 * through createListener. Years run from 1998 down to 1950, and months and days are zero-padded
 * two-digit strings. Choosing a month refills the day wheel from a fixed month-length table. The
 * previous selection is read from static fields shared by every instance; when one is set, its
 * wheel is preselected by matching text, otherwise a fixed default index applies.
 */
package com.ellarex.facetoface.ui.dialog;

import com.ellarex.library.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择日期对话框
 */
public class DateSelectDialog extends ThreeWheelDialog {
    /**
     * Keyed by the same two-digit strings the month wheel shows, so the selected text can be
     * looked up directly; February is fixed at 28 here, whatever the year.
     */
    private Map<String,Integer> monthDays = new HashMap<>();
    private OnWheelConfirmListener listener;
    /**
     * Set in setupThirdWheel and read by the month listener, so a month selection must not be
     * reported before the third wheel has been set up.
     */
    private WheelView dayWheel;
    private static  String selectedYear;
    private static String selectedMonth;
   private static String selectedDay;

    public DateSelectDialog(){
        monthDays.put("01",31);
        monthDays.put("02",28);
        monthDays.put("03",31);
        monthDays.put("04",30);
        monthDays.put("05",31);
        monthDays.put("06",30);
        monthDays.put("07",31);
        monthDays.put("08",31);
        monthDays.put("09",30);
        monthDays.put("10",31);
        monthDays.put("11",30);
        monthDays.put("12",31);
    }

    public static DateSelectDialog newInstance(OnWheelConfirmListener onWheelConfirmListener) {
        DateSelectDialog dialog = new DateSelectDialog();
        dialog.listener = onWheelConfirmListener;
        return dialog;
    }

    @Override
    protected void setupFirstWheel(WheelView wheel) {
        wheel.setData(getYears());
        // Scans the list for the stored year; no match leaves the wheel's own default in place.
        if(selectedYear!=null){
            for (int i = 0 ;i < getYears().size();i++){
                if(getYears().get(i).equals(selectedYear)){
                    wheel.setDefaultIndex(i);
                }
            }
        }else{
            // Index 5 of the descending list is "1993".
            wheel.setDefaultIndex(5);
        }


    }

    @Override
    protected void setupSecondWheel(WheelView wheel) {
        wheel.setData(getMonths());
        if(selectedMonth!=null){
            for (int i = 0 ;i < getMonths().size();i++){
                if(getMonths().get(i).equals(selectedMonth)){
                    wheel.setDefaultIndex(i);
                }
            }
        }else{
            wheel.setDefaultIndex(0);
        }


        wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String text) {
                // For example, selecting "04" gives 30, and the day wheel shows "01" to "30".
                dayWheel.setData(getDays(monthDays.get(text)));
            }
        });
    }

    @Override
    protected void setupThirdWheel(WheelView wheel) {
        dayWheel = wheel;

        // Picks the day count for the stored month: 30 for 04, 06, 09 and 11; for 02, 29 when the
        // stored year is divisible by 4 (e.g. "1996") and 28 otherwise or when no year is stored;
        // 31 for the rest or when no month is stored.
        int defaultDays = 31;

        if (selectedMonth != null) {
            if (selectedMonth.equals("04") || selectedMonth.equals("06") || selectedMonth.equals("09") ||
                    selectedMonth.equals("11")) {
                defaultDays = 30;
            } else if (selectedMonth.equals("02")) {
                if (selectedYear != null) {
                    int year = Integer.parseInt(selectedYear);
                    if (year % 4 == 0) {
                        defaultDays = 29;
                    } else {
                        defaultDays = 28;
                    }
                } else {
                    defaultDays = 28;
                }
            }
        }

        wheel.setData(getDays(defaultDays));
        if (selectedDay != null) {
            for (int i = 0; i < getDays(defaultDays).size(); i++) {
                if (getDays(defaultDays).get(i).equals(selectedDay)) {
                    wheel.setDefaultIndex(i);
                }
            }
        } else {
            wheel.setDefaultIndex(0);
        }
    }

    @Override
    protected OnWheelConfirmListener createListener() {
        return listener;
    }

    public static List<String> getYears() {
        List<String> years = new ArrayList<String>();
        for (int i = 1998; i >= 1950; i--) {
            years.add(String.valueOf(i));
        }
        return years;
    }

    public static List<String> getMonths() {
        List<String> months = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            months.add(formatTwoDigits(i));
        }
        return months;
    }

    public static List<String> getDays(int daysInMonth) {
        List<String> days = new ArrayList<String>();
        for (int i = 1; i <= daysInMonth; i++) {
            days.add(formatTwoDigits(i));
        }
        return days;
    }

    /**
     * Format digit
     */
    public static String formatTwoDigits(int digit) {
        // Pads single digits with a leading zero: 7 gives "07", while 12 stays "12".
        return digit >= 10 ? String.valueOf(digit) : "0" + String.valueOf(digit);
    }

}
