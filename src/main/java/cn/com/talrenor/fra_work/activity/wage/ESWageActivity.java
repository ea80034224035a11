/*
 * Shows a web page in a WebView with an optional title bar, a progress bar and a history button
 * whose click runs a script function on the page. Callers launch it through the start overloads,
 * which put the address, title-bar flag and optional name or color into the Intent;
 * beforSetContentView reads them before initView builds the title bar. Without a name, initData
 * loads the page at once; with one, loading waits for a network-state callback that may first ask
 * the user to confirm. Pages call back through an object registered as "esMobile" to close the
 * screen, set the title or toggle the right button, and the back key steps through WebView history
 * before finishing.
 */
package cn.com.talrenor.fra_work.activity.wage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.SystemBroadUtils.NetWorkBroadReceiver;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.util.List;

/**
 * 描述：薪酬显示，外链对应的html文件
 * 定义js给android方法，实现js调取android方法
 * 通知关闭相关窗口
 */

public class ESWageActivity extends BaseActivity implements NetWorkBroadReceiver.NetWorkInfoStateListener {

    private WebView webview;
    //网页连接地址
    private String webpath;
    private int statuColor;
    private ESMineTitleView titlebar;
    private ImageView ivBack;
    private List<ImageView> ivRightButtons;
    private TextView tvRightButton;
    /**
     * Icon list for the title bar's right side; its only entry becomes ivRightButtons.get(0), the
     * history button.
     */
    private int[] rightButton = {R.mipmap.icon_history};
    private String name;
    private boolean isShow;
    /**
     * True when no name extra arrived; it decides whether initData loads the page immediately or
     * waits for the network callback.
     */
    private boolean isNormal;
    private ProgressBar webViewProgressBar;
    private String currentPath;
    /**
     * Set once the first page finishes and never cleared, so the history button does nothing until
     * then.
     */
    private boolean isComplete;

    /**
     * 页面跳转传值
     *
     * @param context
     * @param path    网页地址
     */
    public static void start(Context context, String path, boolean isShowTitleBar) {
        // The extra keys here must match the ones read in beforSetContentView, or the values fall
        // back to their defaults there.
        Intent starter = new Intent(context, ESWageActivity.class);
        starter.putExtra("isShow", isShowTitleBar);
        starter.putExtra("webpath", path);
        context.startActivity(starter);
    }

    public static void start(Context context, String path, boolean isShowTitleBar, int staturcolor) {
        Intent starter = new Intent(context, ESWageActivity.class);
        starter.putExtra("isShow", isShowTitleBar);
        starter.putExtra("webpath", path);
        starter.putExtra("color", staturcolor);
        context.startActivity(starter);
    }

    public static void start(Context context, String path, String name, boolean isShowTitleBar) {
        Intent starter = new Intent(context, ESWageActivity.class);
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
        statuColor = getIntent().getIntExtra("color", 0);
        // A missing flag defaults to true, so the title bar and progress bar show unless a caller
        // passes false.
        isShow = getIntent().getBooleanExtra("isShow", true);
        if (name == null) {//name为空，则显示外链内容
            isNormal = true;
        } else {
            isNormal = false;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.webview_layout_activity;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        // 初始化控件对象和数据
        titlebar = (ESMineTitleView) findView(R.id.es_title_webview);
        webViewProgressBar = (ProgressBar) findView(R.id.webview_progressbar);
        webview = (WebView) findView(R.id.webview);

        // The returned back image is compared by identity in onClick, so it must be kept rather
        // than looked up again.
        ivBack = titlebar.setHaveBack();
        if (isShow) {
            titlebar.setVisibility(View.VISIBLE);
            webViewProgressBar.setVisibility(View.VISIBLE);
        } else {
            titlebar.setVisibility(View.GONE);
            webViewProgressBar.setVisibility(View.GONE);
        }
        ivRightButtons = titlebar.setTitleImageButton(rightButton);
        // 添加控件对象的点击事件
        addClick(ivRightButtons.get(0));
        addClick(ivBack);
        //根据跳转传递信息，动态设置标题
        if (name != null) {
            // A name longer than 15 characters is cut to its first 16, so a 20-character name
            // shows 16 characters.
            if (name.length() > 15) {//标题长度限制
                name = name.substring(0, 16);
            }
            titlebar.setTextTitle(name, 1);
        } else {
            // With no name, the address itself becomes the title; a 30-character address shows
            // only its first 12 characters.
            if (webpath.length() > 12) {//标题长度限制,超过12字截取
                titlebar.setTextTitle(webpath.substring(0, 12), 1);
            } else {
                titlebar.setTextTitle(webpath, 1);
            }
        }
    }

    @Override
    protected void initData() {
        // 进行页面加载
        if (isNormal) {
            initWeb();
        } else {
            // In named mode the page loads only from callBackInternetInfo, so without this
            // listener nothing is shown.
            if (infoStateLayout != null) {
                infoStateLayout.setNetInfoListener(this);//网络连接回调监听
            }
        }
    }

    private void initWeb() {
        // 加载需要显示的网页
        webview.addJavascriptInterface(new JSInterface(), "esMobile");
        webview.loadUrl(webpath);
        webview.getSettings().setDomStorageEnabled(true);
        // Allows up to 8 MiB (8 × 1024 × 1024 bytes) of application cache, stored in the app's
        // cache directory.
        webview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(appCachePath);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings seting = webview.getSettings();
        // Replaces the whole user agent with "android", which pages can test to detect this
        // container.
        seting.setUserAgentString("android");
        // 启用支持javascript
        seting.setJavaScriptEnabled(true);
        seting.setSupportZoom(true);
        seting.setBuiltInZoomControls(false);
        seting.setUseWideViewPort(true);
        //调试版本开启网页调试模式
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //在当前webview中打开链接
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to another site goes to the system browser. Every other navigation is
                // recorded and kept inside this WebView.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webpath).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Loading the URL ourselves and returning true keeps the navigation in this
                // WebView instead of handing it to the system.
                currentPath = url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isComplete = true;
                //页面加载完成，添加本地回调接口
                webview.addJavascriptInterface(new JSInterface(), "esMobile");
            }
        });
        //监听webview的加载状态
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; below 100 it is shown and updated only when the title
                // bar is visible.
                if (newProgress == 100) {
                    //结束加载时，获取当前网页标题
                    webview.evaluateJavascript("document.title", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            L.i("获取返回值==", value);
                            value.replace("\"", "");
                        }
                    });
                    webViewProgressBar.setVisibility(View.GONE);
                } else {
                    if (isShow) {
                        webViewProgressBar.setVisibility(View.VISIBLE);
                        webViewProgressBar.setProgress(newProgress);
                    }
                }
            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            back();
        } else if (ivRightButtons.get(0) != null && v.equals(ivRightButtons.get(0))) {
            if (isComplete) {
                L.i("历史点击");
                //执行全局方法,目前只有一个历史页面，直接执行就可以了。如果需要判断，需要在H5页面定义方法
                webview.loadUrl("javascript:showHistor()");
            }
        }
    }

    //监听物理返回按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() returns true only when the WebView stepped back; when it finished the activity,
        // the key also goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && back()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean back() {
        boolean isBack;
        if (webview.canGoBack()) {
            //返回上层页面
            webview.goBack();
            isBack = true;
        } else {
            finish();
            isBack = false;
        }
        return isBack;
    }


    @Override
    public void callBackInternetInfo(String msg, int code) {
        // Network callbacks matter only in named mode; in normal mode the page was already loaded
        // by initData.
        if (!isNormal) {
            //当前使用移动网络连接，则显示提示框
            if (code == 111) {
                new ESAlertDialog(esContext, "提示", "目前是移动网络连接状态，是否继续", "继续", true,
                        new ESAlertDialog.AlertDialogUser() {
                            @Override
                            public void onResult(boolean confirm, Bundle bundle) {
                                if (confirm) {
                                    //继续后，显示H5页面
                                    initWeb();
                                }
                            }
                        }).show();
            } else {
                initWeb();
            }
        }
    }

    /**
     * Its methods are called by page script on a WebView background thread, so view changes are
     * posted with runOnUiThread; finish() is called directly.
     */
    class JSInterface {
        @JavascriptInterface
        public void finishBack() {
            finish();
        }

        @JavascriptInterface
        public void homePage(final String title) {
            // A null title from the page is ignored and the current title stays.
            if (title != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.i("执行了设置标题方法", title);
                        titlebar.setTextTitle(title, 1);
                    }
                });
            }
        }

        //是否显示右侧按钮
        @JavascriptInterface
        public void showRightButton(final boolean isShow) {
            L.i("是否显示按钮==",isShow+"");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShow) {
                        // Rebuilding the buttons creates new views, so the click is rebound and
                        // ivRightButtons replaced to keep onClick's comparison matching.
                        ivRightButtons = titlebar.setTitleImageButton(rightButton);
                        // 添加控件对象的点击事件
                        addClick(ivRightButtons.get(0));
                    } else {
                        // Removes the right-side buttons from the bar; ivRightButtons still holds
                        // the removed views until the buttons are shown again.
                        titlebar.setNorightButton();
                    }
                }
            });

        }

    }
}
