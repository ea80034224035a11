package cn.com.talrenor.lib_utils.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具: day texts and same-day checks. Times are milliseconds since the epoch.
 */
public class NewDateUtils {

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String getDay(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * "HH:mm".
     */
    public static String getHHmm(long time) {
        return format(time, "HH:mm");
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String getMillon(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * True when the "yyyy-MM-dd" text is today's date.
     */
    public static boolean isToday(String day) {
        return day != null && day.equals(getDay(System.currentTimeMillis()));
    }

    /**
     * True when both times fall on the same calendar day.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
