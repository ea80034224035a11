/*
 * Reads the address, title and bar flag from the start intent in beforSetContentView. initView
 * uses them to set up the title bar, and initData configures the WebView and loads the address.
 * The loading bar follows the WebChromeClient's progress and hides at 100. The title-bar back icon
 * and the Back key both go through back(), which steps back in the WebView's history before
 * finishing the activity.
 */
package cn.com.talrenor.lib_utils.weight.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

/**
 * Shows a web page (a shared link, or a file's preview page) in a WebView with a title bar and a
 * loading bar. The title is the name passed in, or else the start of the address. Links open in
 * the same view; Back goes back in the page history first.
 */
public class ESWebViewActivity extends BaseActivity {

    private WebView webview;
    private String webpath;
    private String name;
    private boolean isShow;
    private ESMineTitleView titlebar;
    private ImageView ivBack;
    private ProgressBar webViewProgressBar;

    /**
     * @param path           the page address
     * @param isShowTitleBar whether the title bar and loading bar show
     */
    public static void start(Context context, String path, boolean isShowTitleBar) {
        // The extras are read back under these same keys in beforSetContentView.
        Intent starter = new Intent(context, ESWebViewActivity.class);
        starter.putExtra("isShow", isShowTitleBar);
        starter.putExtra("webpath", path);
        context.startActivity(starter);
    }

    /**
     * @param name the title (cut to 16 characters)
     */
    public static void start(Context context, String path, String name, boolean isShowTitleBar) {
        Intent starter = new Intent(context, ESWebViewActivity.class);
        starter.putExtra("isShow", isShowTitleBar);
        starter.putExtra("webpath", path);
        starter.putExtra("name", name);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        webpath = getIntent().getStringExtra("webpath");
        name = getIntent().getStringExtra("name");
        // Shows the bars by default when the extra is missing.
        isShow = getIntent().getBooleanExtra("isShow", true);
        // An empty address keeps the length check, substring and loadUrl below from receiving
        // null.
        if (webpath == null) {
            webpath = "";
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.webview_layout_activity;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titlebar = (ESMineTitleView) findView(R.id.es_title_webview);
        webViewProgressBar = (ProgressBar) findView(R.id.webview_progressbar);
        webview = (WebView) findView(R.id.webview);
        // setHaveBack returns the back icon. It is registered with addClick, and onClick compares
        // the tapped view against it.
        ivBack = titlebar.setHaveBack();
        addClick(ivBack);
        // With the bars hidden, the progress callback returns early too, so the loading bar stays
        // hidden while the page loads.
        if (isShow) {
            titlebar.setVisibility(View.VISIBLE);
            webViewProgressBar.setVisibility(View.VISIBLE);
        } else {
            titlebar.setVisibility(View.GONE);
            webViewProgressBar.setVisibility(View.GONE);
        }
        if (name != null) {
            titlebar.setTextTitle(name.length() > 16 ? name.substring(0, 16) : name, ESMineTitleView.GRAVITY_CENTER);
        } else {
            // With no name, the first 12 characters of the address are used as the title.
            titlebar.setTextTitle(webpath.length() > 12 ? webpath.substring(0, 12) : webpath, ESMineTitleView.GRAVITY_CENTER);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode first fits wide pages to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom works without the on-screen zoom buttons.
        settings.setDisplayZoomControls(false);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.i("webview所在的url==", url);
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView rather than handing it on.
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (!isShow) {
                    return;
                }
                // At 100 the page has finished loading, so the bar is hidden rather than left
                // full.
                if (newProgress >= 100) {
                    webViewProgressBar.setVisibility(View.GONE);
                } else {
                    webViewProgressBar.setVisibility(View.VISIBLE);
                    webViewProgressBar.setProgress(newProgress);
                }
            }
        });
        webview.loadUrl(webpath);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            back();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back in the page history or closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // Stops any load and destroys the WebView before the activity goes, so it frees its
            // resources.
            webview.stopLoading();
            webview.destroy();
        }
        super.onDestroy();
    }
}
