package cn.com.talrenor.lib_utils.utils;

import java.util.regex.Pattern;

/**
 * 邮箱格式校验.
 */
public class EmailUtils {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * True for a non-empty address of the form name@domain.tld.
     */
    public static boolean isEmailValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
