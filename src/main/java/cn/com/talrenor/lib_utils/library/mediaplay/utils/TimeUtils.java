package cn.com.talrenor.lib_utils.library.mediaplay.utils;

import java.util.Locale;

/**
 * Formats play times.
 */
public class TimeUtils {

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on; e.g. 75 gives "01:15". Negative
     * values count as 0.
     */
    public static String getTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
