// Stand-in for the image picker library's DateUtil (com.laojiang.imagepickers): the current time as
// a compact string for file names.
package com.laojiang.imagepickers.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Now as yyyyMMddHHmmss, e.g. 20240131235959. */
    public static String getNowDate2() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
