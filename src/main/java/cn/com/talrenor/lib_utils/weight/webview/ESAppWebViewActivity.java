/*
 * Hosts a web page in a WebView and connects it to native features. The launch extras choose the
 * URL, the title and the status colour, and initWeb sets up the settings, restores saved cookies,
 * registers a JavaScript interface under the name "esMobile" and loads the page. Page scripts
 * reach the activity through the WebViewActivityCallBack methods, which cover the title bar, full
 * screen, pull-to-refresh, scanning, calling, location and audio. Results from the gallery, camera
 * and scanner come back through onActivityResult. They are passed either to file-chooser callbacks
 * that MakePhotoUtils holds in static fields or to the page through JSMethodsUtils. methodsUtils,
 * makePhotoUtils and jsManageUtils are created only in initWeb, so many callbacks null-check them
 * before use.
 */
package cn.com.talrenor.lib_utils.weight.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseWebViewActivity;
import cn.com.talrenor.lib_utils.utils.ESFileProvider;
import cn.com.talrenor.lib_utils.utils.GetPathFromUri4kitkat;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.weight.webview.callback.WebViewActivityCallBack;
import cn.com.talrenor.lib_utils.weight.webview.util.JSManageUtils;
import cn.com.talrenor.lib_utils.weight.webview.util.MakePhotoUtils;
import cn.com.talrenor.lib_utils.weight.zxing.ZxingActivity;

import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.utils.PreferenceUtils;

import java.io.File;
import java.util.List;

public class ESAppWebViewActivity extends BaseWebViewActivity implements WebViewActivityCallBack {

    private static final String TAG = "ESAppWebViewActivity";

    /**
     * Opens the page with a display name. A non-null name makes isNormal false in
     * beforSetContentView, and since no color extra is put here, statuColor reads back as 0.
     */
    public static void start(Context context ,String webpath,String name,boolean isShow){
        Intent starter = new Intent(context, ESAppWebViewActivity.class);
        starter.putExtra("isShow",isShow);
        starter.putExtra("webpath",webpath);
        starter.putExtra("name",name);
        context.startActivity(starter);
    }

    /**
     * Passes a status colour but no name, so name reads back as null and isNormal becomes true.
     */
    public static void start(Context context ,String webpath,boolean isShow,int staturcolor){
        Intent starter = new Intent(context, ESAppWebViewActivity.class);
        starter.putExtra("isShow",isShow);
        starter.putExtra("webpath",webpath);
        starter.putExtra("color",staturcolor);
        context.startActivity(starter);
    }

    private String webpath;//路径
    private String name;//传进来的名字
    private int statuColor;
    private boolean isShow;
    private boolean isNormal;
    /**
     * Image resources for the title bar's right-hand buttons. setShowRightWage hands them to the
     * title bar, and only the first resulting view gets a click handler.
     */
    private int[] rightButton = {R.mipmap.icon_history};
    /**
     * Stays null until setShowRightWage(true) fills it.
     */
    private List<ImageView> ivRightButtons;
    /**
     * Set true in onPageFinished and never reset in this class, so once any page has finished
     * loading, history clicks stay enabled for later pages too.
     */
    private boolean isComplete;//加载是否完成
    /**
     * Decides whether a confirmed recording goes to the page's file chooser through sendH5Audio or
     * to the page through methodsUtils. It also decides whether startShowAudio opens the recorder
     * at all.
     */
    private boolean isCanShowAudio;//是否能显示语音
    /**
     * When true, back() hands back presses to the page before it tries WebView history.
     */
    private boolean isCanManageBack;//是否能够自己处理返回
    private MakePhotoUtils makePhotoUtils;
    private JSMethodsUtils methodsUtils;
    private JSManageUtils jsManageUtils;
    /**
     * The last same-host URL that shouldOverrideUrlLoading loaded in place.
     */
    private String currentPath;

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Reads the extras put by the start methods; isShow defaults to true when it is absent.
        webpath = getIntent().getStringExtra("webpath");
        name = getIntent().getStringExtra("name");
        statuColor = getIntent().getIntExtra("color",0);
        isShow = getIntent().getBooleanExtra("isShow",true);
        if (name ==null){
            isNormal = true;
        }else {
            isNormal = false;
        }
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        super.initView(mContentView, savedInstanceState);
    }
    @Override
    protected void initData() {
        initWeb();
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        // ivBack and audioConfirm are inherited views, matched by equality with the clicked view.
        if (v.equals(ivBack)) {
            back();
        }else if (v.equals(audioConfirm)){//完成按钮
            confirmYuYin();
        }else if ((ivRightButtons.get(0) != null) &&(v.equals(ivRightButtons.get(0)) )) {
            // Calls the page's showHistor() function only after a page has finished loading.
            if (isComplete)
                webview.loadUrl("javascript:showHistor()");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb() {
        methodsUtils = new JSMethodsUtils(webview);
        webview.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of application cache, stored in the app's cache
        // directory set just below.
        webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(appCachePath);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAppCacheEnabled(true);
        WebSettings seting= webview.getSettings();
        // Replaces the whole user-agent string with the literal "android", so servers receive no
        // browser or version details.
        seting.setUserAgentString("android");
        seting.setJavaScriptEnabled(true);
        seting.setSupportZoom(true); //支持缩放
        seting.setBuiltInZoomControls(false);
        seting.setUseWideViewPort(true);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link whose host differs from the start page's host is handed to another app
                // through ACTION_VIEW. For example, if webpath is on host A and the link is on
                // host B, true is returned and the WebView stays where it is. TextUtils.equals
                // treats two null hosts as equal, so such URLs stay in the WebView.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webpath).getHost())) {//其他网站的链接交给系统浏览器打开
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // A same-host link loads in place, and that URL's cookies are written to
                // preferences so that the next launch can restore them through synCookies.
                currentPath = url;
                view.loadUrl(url);
                L.i("webview所在的url==",url);
                CookieManager cm = CookieManager.getInstance();
                String cookies = cm.getCookie(url);
                PreferenceUtils.setPrefString(esContext, AppContent.COOKIES,cookies);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isComplete = true;
            }
        });
        // Static field, so every MakePhotoUtils instance sees this activity's parent view.
        MakePhotoUtils.parentView = parentView;
        // Cookies saved by an earlier session, or an empty string if none were saved, are applied
        // to webpath before the first load.
        String prefString = PreferenceUtils.getPrefString(esContext,AppContent.COOKIES,"");
        synCookies(this,webpath,prefString);
        jsManageUtils = new JSManageUtils(esContext);
        jsManageUtils.setWebViewActivityCallBack(ESAppWebViewActivity.this);
        // Exposes NativeMethods to page scripts as esMobile. It forwards calls to jsManageUtils,
        // which calls back into this activity through the callback registered on the line above.
        webview.addJavascriptInterface(new NativeMethods(jsManageUtils), "esMobile");
        webview.loadUrl(webpath);
        makePhotoUtils = new MakePhotoUtils(webview,esContext);
        makePhotoUtils.setWebViewActivityCallBack(this);
        makePhotoUtils.setWebProgressBar(webViewProgressBar);
        // The chrome client receives makePhotoUtils, so file-chooser requests from the page go
        // through it. The pending callbacks it stores end up in the static fields that
        // onActivityResult answers.
        webview.setWebChromeClient(new MyChromeViewClient(makePhotoUtils,esContext));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 are both gallery picks and take the same path. Code 3 is a camera
        // capture whose file was recorded earlier in MakePhotoUtils.photoPath. A scan result is
        // used only when the scanner returns RESULT_ZXING with a non-null string.
        switch (requestCode) {
            case 1://选择图片
                pickPhotoResult(resultCode,data);
                break;
            case 2:
                pickPhotoResult( resultCode, data);
                break;
            case 3:
                takePhotoResult( resultCode);
                break;
            case ZxingActivity.REQUEST_ZXING:
                if (resultCode == ZxingActivity.RESULT_ZXING) {
                    if (data != null) {
                        String zxingStr = data.getStringExtra(AppContent.ZXING_RESULT);
                        if (zxingStr != null) {
                            callBackZxing(zxingStr);
                        }
                    }
                }
                break;
        }
    }

    private void callBackZxing(String zxingStr) {
        if (methodsUtils !=null){
            methodsUtils.pushZxingResult(zxingStr);
        }
    }

    /**
     * Answers whichever chooser callback is pending, checking the array-form mFilePathCallback
     * before the single-Uri mFilePathCallback4. On cancel or missing data the callback receives
     * null and is cleared.
     */
    private void pickPhotoResult( int resultCode, Intent data) {
        if (MakePhotoUtils.mFilePathCallback != null) {
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                // The resolved file path is kept in MakePhotoUtils.photoPath, while the array
                // callback receives the original content Uri.
                String path = GetPathFromUri4kitkat.getPath(this, result);
                Uri[] uris = new Uri[1];
                uris[0] = data == null || resultCode != RESULT_OK ? null : data.getData();
                MakePhotoUtils.mFilePathCallback.onReceiveValue(uris);
                MakePhotoUtils.mFilePathCallback = null;
                MakePhotoUtils.photoPath = path;
                Log.d(TAG, "onActivityResult: " + path);
            } else {
                MakePhotoUtils.mFilePathCallback.onReceiveValue(null);
                MakePhotoUtils.mFilePathCallback = null;
            }

        } else if (MakePhotoUtils.mFilePathCallback4 != null) {
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            if (result != null) {
                String path = GetPathFromUri4kitkat.getPath(this, result);
                // The single-Uri callback gets a file Uri built from the resolved path instead of
                // the content Uri.
                Uri uri = Uri.fromFile(new File(path));
                MakePhotoUtils.mFilePathCallback4.onReceiveValue(uri);
                Log.d(TAG, "onActivityResult: " + path);
            } else {
                MakePhotoUtils.mFilePathCallback4.onReceiveValue(null);
                MakePhotoUtils.mFilePathCallback4 = null;
            }
        }
    }

    /**
     * A camera result carries no data; the image is the file at MakePhotoUtils.photoPath. The
     * array callback receives a provider Uri from ESFileProvider, and the single-Uri callback
     * receives a plain file Uri.
     */
    private void takePhotoResult( int resultCode) {
        if (MakePhotoUtils.mFilePathCallback != null) {
            if (resultCode == RESULT_OK) {
                String path = MakePhotoUtils.photoPath;
                File file = new File(path);
                Uri uri = ESFileProvider.getUri(esContext,file);
                MakePhotoUtils.mFilePathCallback.onReceiveValue(new Uri[]{uri});
                MakePhotoUtils.mFilePathCallback = null;
                Log.d(TAG, "onActivityResult: " + path);
            } else {
                MakePhotoUtils.mFilePathCallback.onReceiveValue(null);
                MakePhotoUtils.mFilePathCallback = null;
            }

        } else if (MakePhotoUtils.mFilePathCallback4 != null) {
            if (resultCode == RESULT_OK) {
                String path = MakePhotoUtils.photoPath;
                Uri uri = Uri.fromFile(new File(path));
                MakePhotoUtils.mFilePathCallback4.onReceiveValue(uri);
                Log.d(TAG, "onActivityResult: " + path);
            } else {
                MakePhotoUtils.mFilePathCallback4.onReceiveValue(null);
                MakePhotoUtils.mFilePathCallback4 = null;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape always hides the title bar. Portrait shows it again only when
        // JSManageUtils.isShowTitleBar is set, and only once jsManageUtils exists; setFullScreen
        // applies the same rule.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titlebar.setVisibility(View.GONE);
            Log.i("XX", "横屏" );
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            if (jsManageUtils!=null){
                if (JSManageUtils.isShowTitleBar){
                    titlebar.setVisibility(View.VISIBLE);
                }else {
                    titlebar.setVisibility(View.GONE);
                }
            }
            Log.i("XX", "竖屏");
        }
    }

    private void confirmYuYin() {
        hideAudioInputBottom();
        // The recording is taken to be FILE_TEMP_PATH + currentAudioFileName + ".amr". Its length
        // comes from audioTxt's tag, which has to hold a Long for the cast and unboxing to
        // succeed.
        String filePath = AppContent.FILE_TEMP_PATH
                + currentAudioFileName
                + ".amr";
        long fileLength = (Long) audioTxt.getTag();
        // The file goes to the pending chooser callback when the page enabled audio; otherwise it
        // is pushed to the page through methodsUtils.
        if (isCanShowAudio ){
            sendH5Audio(filePath, fileLength);
        }else {
            if (methodsUtils !=null){
                methodsUtils.inputAudioData(filePath, fileLength);
            }
        }
    }

    @Override
    public void hideTitleBar() {
        if (titlebar != null) {
            titlebar.setVisibility(View.GONE);
        }
    }

    @Override
    public void confirmAudio(String audioPath, long length) {
    }

    @Override
    public void onLocationCallBack(final String location) {
        L.i("获取得到的位置==",location);
        // The push to the page is posted to the UI thread, because WebView calls have to be made
        // on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webview!=null){
                    if (methodsUtils !=null){
                        methodsUtils.pushLocationStr(location);
                    }
                }
            }
        });
    }

    @Override
    public void isCanshowAudio(boolean iscan) {
        isCanShowAudio = iscan;
    }

    @Override
    public void startShowAudio() {
        // The recorder opens only if the page first called isCanshowAudio(true).
        if (isCanShowAudio)
        showInputAudio();//录制语音的回调
    }

    @Override
    public void setTitle(String title) {
        if (title != null) {
            titlebar.setTextTitle(title, 1);
        }
    }

    @Override
    public void setShowRightWage(boolean isShow) {
        if (isShow) {
            // The title bar returns one view per resource in rightButton. The first view is
            // registered through addClick so that onClick can match it.
            ivRightButtons = titlebar.setTitleImageButton(rightButton);
            addClick(ivRightButtons.get(0));
        } else {
            titlebar.setNorightButton();
        }
    }

    @Override
    public void showTitleBar(String title) {
        if (titlebar != null) {
            titlebar.setVisibility(View.VISIBLE);
            // A null title is shown as an empty string.
            titlebar.setTextTitle(title==null?"": title, 1);
        }
    }

    @Override
    public void setFullScreen(boolean isFull) {
        // Full screen forces landscape, adds the fullscreen window flag and hides the title bar.
        // Leaving full screen forces portrait, clears the flag and restores the title bar
        // according to JSManageUtils.isShowTitleBar.
        if (isFull){
            //设置横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titlebar.setVisibility(View.GONE);
        }else {
            //设置竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            //显示状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (JSManageUtils.isShowTitleBar){
                titlebar.setVisibility(View.VISIBLE);
            }else {
                titlebar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void openZxing() {
        // The scan result comes back in onActivityResult under REQUEST_ZXING.
        ZxingActivity.start(esContext);
    }

    @Override
    public void setCanManageBack(boolean iscan) {
        isCanManageBack = iscan;
    }

    @Override
    public void callPhone(String number,boolean atOnce) {
        // Number and atOnce are passed to SystemComUtils unchanged.
        SystemComUtils.callPhone(esContext,number,atOnce);
    }

    @Override
    public void setHaveRefresh(boolean isHave) {
        if (isHave){
            if (swipeRefresh!=null){
                swipeRefresh.setEnabled(true);
                // Each setHaveRefresh(true) call installs a new listener in place of the old one.
                // A pull asks the page to refresh through methodsUtils, and the page ends the
                // spinner by calling finishRefreshing.
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (methodsUtils!=null)
                            methodsUtils.startRefresh();
                    }
                });
            }
        }else {
            if (swipeRefresh!=null)
            swipeRefresh.setEnabled(false);
        }
    }

    @Override
    public void finishRefreshing() {
        if (swipeRefresh!=null){
            // Stops the spinner only if a refresh is in progress.
            if (swipeRefresh.isRefreshing()){
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void showTitleBar() {
        if (titlebar != null) {
            titlebar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers a recorded audio file to the pending chooser callback, in the same way
     * pickPhotoResult offers images. Both callback forms receive the provider Uri for filePath.
     */
    public void sendH5Audio(String filePath,long fileLength) {
        if (MakePhotoUtils.mFilePathCallback != null) {
            Uri result = ESFileProvider.getUri(esContext,new File(filePath));
            if (result != null) {
                // The resolved path is not kept here, unlike pickPhotoResult, which stores it in
                // photoPath.
                GetPathFromUri4kitkat.getPath(this, result);
                Uri[] uris = new Uri[1];
                uris[0] = result;
                MakePhotoUtils.mFilePathCallback.onReceiveValue(uris);
                MakePhotoUtils.mFilePathCallback = null;
            } else {
                MakePhotoUtils.mFilePathCallback.onReceiveValue(null);
                MakePhotoUtils.mFilePathCallback = null;
            }
        } else if (MakePhotoUtils.mFilePathCallback4 != null) {
            Uri result = ESFileProvider.getUri(esContext,new File(filePath));
            if (result != null) {
                String path = GetPathFromUri4kitkat.getPath(this, result);
                Uri.fromFile(new File(path));
                MakePhotoUtils.mFilePathCallback4.onReceiveValue(result);
            } else {
                MakePhotoUtils.mFilePathCallback4.onReceiveValue(null);
                MakePhotoUtils.mFilePathCallback4 = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates that were registered through jsManageUtils.
        if (jsManageUtils!=null){
            jsManageUtils.unRegisterLocation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key does anything: it runs back(). No key reaches super.onKeyDown, and
        // false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    /**
     * Each press runs only the first step that applies, in this order: in landscape, return to
     * portrait and tell jsManageUtils to leave full screen; else dismiss an open photo popup; else
     * let the page handle back if isCanManageBack is set; else go back in WebView history; else
     * finish the activity.
     */
    public void back(){
        if(this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (jsManageUtils!=null){
                jsManageUtils.setNoFullScreen();
            }
        }else if (makePhotoUtils != null&&makePhotoUtils.isShowPop()){
            makePhotoUtils.disMissPop();
        }else if (isCanManageBack){
            if (methodsUtils !=null){
                methodsUtils.titleBarBackListener();
            }
        }else if (webview.canGoBack()){
            webview.goBack();
        }else {
            finish();
        }
    }
}
