package cn.com.talrenor.lib_utils.utils;

import java.util.regex.Pattern;

/**
 * 链接校验.
 */
public class URLUtils {

    private static final Pattern URL = Pattern.compile(
            "^(https?|ftp)://[\\w-]+(\\.[\\w-]+)*(:\\d+)?([/?#][^\\s]*)?$", Pattern.CASE_INSENSITIVE);

    /**
     * True for an http, https or ftp address with a host, e.g. "http://www.example.com/a?b=1".
     */
    public static boolean checkURL(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }
}
