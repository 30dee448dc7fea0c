/*
 * Formats times and durations for display, and checks whether a stored timestamp is recent.
 * formatRelativeTime turns elapsed time into a localized "ago" phrase taken from plural resources,
 * formatDuration turns a count of seconds into zero-padded clock text, and isYejiaoActive compares
 * a time read from DataPreference with the clock. The formatters and appContext are static fields
 * set at class load; PurchaseHelper reads its toast text through appContext.
 */
package com.ellarex.facetoface.common;

import android.content.Context;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.data.preference.DataPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Shared formatters with a fixed English locale, so digits and separators don't depend on the
     * device locale.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * Taken from BaseApplication when this class is first initialised, so the application context
     * must exist by then.
     */
    public static Context appContext = BaseApplication.getAppContext();

    /**
     * Pads to two digits only below 10: 7 gives "07", and 12 stays "12".
     */
    public static String padTwoDigits(int num) {
        return num >= 10 ? String.valueOf(num) : "0" + String.valueOf(num);
    }

    /** 
     * 格式化时间 
     */  
    public static String formatRelativeTime(Context context, long now, long before) {  
          
        // Outside the current year the full date in the device locale is kept; only within the
        // current year is it replaced by a relative phrase.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault());

        Date beforeDate = new Date(before);
        String ago = mFormat.format(beforeDate);
        // The year check uses the device clock, not now.
        if(beforeDate.getYear() == new Date().getYear()){
            long interval = now - before;
            // An interval below one minute, including a negative one when before is later than
            // now, gives the moment_ago text.
            if (interval < 1 * 60 * 1000) {
                ago = context.getString(R.string.moment_ago);
            } else if (interval >= 1 * 60 * 1000 && interval < 60 * 60 * 1000) {
                int count = (int) (interval / (1 * 60 * 1000));
                ago = context.getResources().getQuantityString(R.plurals.minutes_ago, count, count);
            } else if (interval >= 1 * 60 * 60 * 1000 && interval < 24 * 60 * 60 * 1000) {
                // Whole hours, truncated: 90 minutes is 5,400,000 ms, so count is 1 and the
                // hours_ago plural is used with 1.
                int count = (int) (interval / (1 * 60 * 60 * 1000));
                ago = context.getResources().getQuantityString(R.plurals.hours_ago, count, count);
            } else if (interval >= 24 * 60 * 60 * 1000 && interval < 7 * 24 * 60 * 60 * 1000) {
                // 天前
                int count = (int) (interval / (24 * 60 * 60 * 1000));
                ago = context.getResources().getQuantityString(R.plurals.days_ago, count, count);
            } else {
                // For seven days or more, subtracting the interval from the current clock gives
                // back before when now is the current time; it is shown as MM-dd HH:mm.
                long _ago = System.currentTimeMillis() - interval;
                Date date = new Date(_ago);
                ago = padTwoDigits(date.getMonth() + 1) + "-" + padTwoDigits(date.getDate()) + " " + padTwoDigits(date.getHours()) + ":"
                        + padTwoDigits(date.getMinutes());
            }
        }

        return ago;
    }

    /**
     * Type 1 gives HH:mm:ss, type 2 gives mm:ss with the hours dropped, and any other type gives
     * "". For 3725 seconds, hour is 1 and the remainder 125 gives minute 2 and second 5, so type 1
     * yields "01:02:05" and type 2 yields "02:05".
     */
    public static String formatDuration(long seconds, int type) {
        long hour = 0;
        long minute = 0;
        long second = 0;
        StringBuffer buffer = new StringBuffer();

        long durationRemainder = seconds % 3600;
        // Exactly 3600 counts as one hour, and a remainder of exactly 60 counts as one minute:
        // 3600 gives 01:00:00 and 3660 gives 01:01:00.
        if (seconds >= 3600) {
            hour = seconds / 3600;
            if (durationRemainder != 0) {

                if (durationRemainder >= 60) {
                    minute = durationRemainder / 60;
                    if (durationRemainder % 60 != 0) {
                        second = durationRemainder % 60;
                    }
                } else {
                    second = durationRemainder;
                }
            }
        } else {
            minute = seconds / 60;
            if (seconds % 60 != 0) {
                second = seconds % 60;
            }
        }

        if (type == 1) {
            // Each field is written as its tens digit and then its units digit; 100 hours or more
            // gives more than two hour digits, e.g. 360000 seconds gives "100:00:00".
            buffer.append(hour / 10).append(hour % 10).append(":").append(minute / 10).append(minute % 10)
                    .append(":").append(second / 10).append(second % 10);
        } else if (type == 2) {
            buffer.append(minute / 10).append(minute % 10).append(":").append(second / 10).append(second % 10);
        }

        return buffer.toString();
    }
    
	/**
	 * yejiao 时间是否在最近 50 秒内
	 */
	public static boolean isYejiaoActive() {
		long yejiaoTime = DataPreference.getYejiaoTime();
		long currentTimeMillis = System.currentTimeMillis();
		// Zero means no stored time. The difference must be positive and at most 50,000 ms, so a
		// stored time equal to now or in the future doesn't count as active.
		if (yejiaoTime != 0 && (currentTimeMillis - yejiaoTime) <= 50 * 1000 && (currentTimeMillis - yejiaoTime) > 0) {
			return true;
		}
		return false;
	}

}
