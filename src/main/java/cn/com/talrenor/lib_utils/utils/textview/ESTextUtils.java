package cn.com.talrenor.lib_utils.utils.textview;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.utils.HtmlUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 文本工具: phone-number check, HTML stripping and highlighting a search word.
 */
public class ESTextUtils {

    /**
     * The colour of the matched search text (the app's blue, #3997F9).
     */
    public static final int SEARCH_COLOR = 0xFF3997F9;

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for a mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhone(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    /**
     * The text without its HTML tags; null stays null.
     */
    public static String deleteHtml(String html) {
        if (html == null) {
            return null;
        }
        return HtmlUtils.delHTMLTag(html);
    }

    /**
     * Shows text in the view with every occurrence of searchStr (ignoring case) in SEARCH_COLOR.
     * A null text shows ""; an empty searchStr shows the text plain.
     */
    public static void setSearchTxt(String text, String searchStr, TextView textView) {
        if (textView == null) {
            return;
        }
        if (text == null) {
            textView.setText("");
            return;
        }
        if (searchStr == null || searchStr.isEmpty()) {
            textView.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        String lower = text.toLowerCase(Locale.ROOT);
        String key = searchStr.toLowerCase(Locale.ROOT);
        int from = 0;
        int index;
        while ((index = lower.indexOf(key, from)) >= 0) {
            span.setSpan(new ForegroundColorSpan(SEARCH_COLOR), index, index + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + key.length();
        }
        textView.setText(span);
    }
}
