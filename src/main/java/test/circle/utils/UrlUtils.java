package test.circle.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;

import cn.com.talrenor.lib_utils.weight.webview.ESAppWebViewActivity;

import java.util.regex.Matcher;

/**
 * Turns the web addresses inside a post's text into clickable links that open the app's web view.
 */
public class UrlUtils {

    /**
     * 链接文字颜色
     */
    private static final int COLOR_URL = Color.parseColor("#3F6CA8");

    /**
     * Returns the text with every web address made clickable. Null text gives an empty builder.
     */
    public static SpannableStringBuilder formatUrlString(String contentStr) {
        SpannableStringBuilder sp = new SpannableStringBuilder();
        if (TextUtils.isEmpty(contentStr)) {
            return sp;
        }
        sp.append(contentStr);
        Matcher matcher = Patterns.WEB_URL.matcher(contentStr);
        while (matcher.find()) {
            String url = matcher.group();
            sp.setSpan(new UrlClickSpan(url), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * An address without a scheme gets "http://" in front, e.g. "www.a.com" → "http://www.a.com".
     */
    public static String completeUrl(String url) {
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }

    private static class UrlClickSpan extends ClickableSpan {
        private final String url;

        UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            ESAppWebViewActivity.start(widget.getContext(), completeUrl(url), "", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(COLOR_URL);
            ds.setUnderlineText(false);
        }
    }
}
