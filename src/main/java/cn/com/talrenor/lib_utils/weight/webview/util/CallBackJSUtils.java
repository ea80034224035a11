/*
 * Keeps a WebView and a Context, both set once by the constructor and held in private fields.
 */
package cn.com.talrenor.lib_utils.weight.webview.util;

import android.content.Context;
import android.webkit.WebView;

/**
 * webActivity中的与js交互的接口
 */

public class CallBackJSUtils {

    private WebView webView;
    private Context context;

    public CallBackJSUtils(WebView  webView,Context context ) {
        this.webView = webView;
        this.context = context;
    }



}
