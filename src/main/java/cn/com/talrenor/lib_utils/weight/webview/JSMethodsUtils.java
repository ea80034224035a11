package cn.com.talrenor.lib_utils.weight.webview;

import android.webkit.WebView;

import cn.com.talrenor.lib_utils.weight.webview.callback.JSMethodsListener;

import org.json.JSONObject;

/**
 * Calls the page's JavaScript functions of the same names as these methods, e.g.
 * pushZxingResult("text") runs {@code javascript:pushZxingResult("text")} in the web view. Strings
 * are passed as quoted JavaScript string literals.
 */
public class JSMethodsUtils implements JSMethodsListener {

    private final WebView webView;

    public JSMethodsUtils(WebView webView) {
        this.webView = webView;
    }

    private void call(String function, String args) {
        if (webView != null) {
            webView.loadUrl("javascript:" + function + "(" + args + ")");
        }
    }

    @Override
    public void inputAudioData(String posrfData, long resultTime) {
        call("inputAudioData", JSONObject.quote(posrfData) + "," + resultTime);
    }

    @Override
    public void titleBarBackListener() {
        call("titleBarBackListener", "");
    }

    @Override
    public void startRefresh() {
        call("startRefresh", "");
    }

    @Override
    public void pushLocationStr(String locationStr) {
        call("pushLocationStr", JSONObject.quote(locationStr));
    }

    @Override
    public void pushZxingResult(String zxingData) {
        call("pushZxingResult", JSONObject.quote(zxingData));
    }
}
