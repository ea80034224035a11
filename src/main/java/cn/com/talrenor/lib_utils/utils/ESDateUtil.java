package cn.com.talrenor.lib_utils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化. Every time argument is milliseconds since the epoch, shown in the device's time zone.
 */
public class ESDateUtil {

    private static final String[] NUMS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd", e.g. "2018-03-05".
     */
    public static String getDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String getDate4(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDate6(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * "yyyy年MM月dd日"; photos are grouped by this text.
     */
    public static String getDateWord(long time) {
        return format(time, "yyyy年MM月dd日");
    }

    /**
     * "yyyy年MM月dd日 HH:mm".
     */
    public static String getDateWord1(long time) {
        return format(time, "yyyy年MM月dd日 HH:mm");
    }

    /**
     * "HH:mm".
     */
    public static String getHHmm(long time) {
        return format(time, "HH:mm");
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm".
     */
    public static String getNowDate() {
        return getDate4(System.currentTimeMillis());
    }

    /**
     * The current time in milliseconds (stored as an upload's completion time).
     */
    public static long getNowDate2() {
        return System.currentTimeMillis();
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getNowDate3() {
        return getDate(System.currentTimeMillis());
    }

    /**
     * The second within the minute, 0 to 59.
     */
    public static int getSs(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.SECOND);
    }

    /**
     * How long ago: "刚刚" under a minute, "n分钟前" under an hour, "n小时前" under a day, "n天前"
     * under 30 days, otherwise the date "yyyy-MM-dd". Times in the future count as "刚刚".
     */
    public static String getStandardDate(long time) {
        long diff = System.currentTimeMillis() - time;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return (diff / minute) + "分钟前";
        } else if (diff < day) {
            return (diff / hour) + "小时前";
        } else if (diff < 30 * day) {
            return (diff / day) + "天前";
        }
        return getDate(time);
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String getTime(long time) {
        return getDate4(time);
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String getTimeForLong(long time) {
        return getDate4(time);
    }

    /**
     * The day of the week, "星期一" to "星期日".
     */
    public static String getWeekLong(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * A number in Chinese: 3 gives "三", 10 "十", 12 "十二", 21 "二十一". Numbers outside 0..99 stay
     * in digits.
     */
    public static String numToString(int num) {
        if (num < 0 || num > 99) {
            return String.valueOf(num);
        }
        if (num <= 10) {
            return NUMS[num];
        }
        int tens = num / 10;
        int ones = num % 10;
        StringBuilder sb = new StringBuilder();
        if (tens > 1) {
            sb.append(NUMS[tens]);
        }
        sb.append("十");
        if (ones > 0) {
            sb.append(NUMS[ones]);
        }
        return sb.toString();
    }

    /**
     * Parses the text with the pattern, e.g. ("2018-03-05", "yyyy-MM-dd"), to milliseconds.
     */
    public static long stringToLong(String strTime, String formatType) throws ParseException {
        Date date = new SimpleDateFormat(formatType, Locale.CHINA).parse(strTime);
        return date.getTime();
    }

    /**
     * A count of seconds as "mm:ss": 5 gives "00:05", 75 gives "01:15".
     */
    public static String timeStr(long seconds) {
        long m = seconds / 60;
        long s = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
