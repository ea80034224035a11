/*
 * Checks for an 11-digit mobile number: a 1, then 3–9, then nine digits. Null or empty input gives
 * false.
 */
package cn.com.talrenor.lib_utils.utils;

import android.text.TextUtils;

public class ESStringUtils {
    /**
     * 判断是不是手机号码
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3-9]\\d{9}";//以1开头，第二位为3至9，后跟9位数字
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
}
