/*
 * Drives a web app from the 工作 tab into the app's web-view screen and checks what the page's calls
 * into the esMobile bridge do on that screen. The page is fetched separately to confirm its text
 * and its script's calls, and the test then makes the same calls itself on the bridge object. Each
 * effect is checked on the screen or in the intents it starts: title, refresh, dialler,
 * orientation, scanner, audio input, file chooser, link handling and finishing. A second test
 * opens the wage screen on a server URL and checks its title, its link handling and a title set
 * through the bridge.
 */
package cn.com.talrenor.fra_work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.fra_work.activity.wage.ESWageActivity;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.lib_utils.weight.webview.ESAppWebViewActivity;
import cn.com.talrenor.lib_utils.weight.webview.NativeMethods;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web app's page in the app's web view, and the page's calls into esMobile. Robolectric's
 * WebView runs no script, so the test reads the page from the stand-in and makes its calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppsTest {

    /**
     * Reads the whole response body and decodes it as UTF-8; the try-with-resources closes the
     * stream even when reading throws, and any IO failure fails the test.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page has loaded: the web view's client is told, as the WebView would. */
    static ShadowWebView loaded(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        // Hands the client the URL the web view was last asked to load, so the client sees the
        // same page the screen opened.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        return shadow;
    }

    static String title(ESMineTitleView bar) {
        // Converts the title view's CharSequence to a String so equals can compare it.
        return bar.getTvTitle().getText().toString();
    }

    @Test
    public void aWebAppPageCallsTheApp() throws Exception {
        MainActivity main = WorkTab.open("wanglaoshi");
        WorkTab.tap(WorkTab.grid(main), "成绩查询");
        ESAppWebViewActivity web = App.follow(main);
        // The web view's own load request is the source of the URL; it must carry application 2
        // and the access token as a query parameter.
        String url = shadowOf(web.webview).getLastLoadedUrl();
        assertTrue(url, url.contains("/mobileServer/teacher/application/2?accessToken="));
        // Fetched outside the web view, since the web view here gives no access to the page; the
        // asserts confirm the greeting and the exact two bridge calls the page's script makes, in
        // the order the test repeats them.
        String page = fetch(url);
        assertTrue(page.contains("<h1>成绩查询</h1>") && page.contains("王老师，您好"));
        assertTrue(page.contains("m.homePage('成绩查询');m.setHaveRefresh(true);"));

        // The bridge is read after onPageFinished has been delivered, and is cast so its methods
        // can be called directly.
        NativeMethods esMobile = (NativeMethods) loaded(web.webview).getJavascriptInterface("esMobile");
        esMobile.homePage("成绩查询");
        esMobile.setHaveRefresh(true);
        // Awaited rather than read at once, since the title change may arrive after the call
        // returns.
        App.waitUntil("the page's title", () -> "成绩查询".equals(title(web.titlebar)));
        assertTrue(web.swipeRefresh.isEnabled());

        // peekNextStartedActivity leaves the intent queued, so the assert that follows can still
        // take it with getNextStartedActivity.
        esMobile.callPhone("13800000003", false); // 联系管理员
        App.waitUntil("the dialler", () -> {
            Intent i = shadowOf(web).peekNextStartedActivity();
            return i != null && Intent.ACTION_DIAL.equals(i.getAction());
        });
        // getNextStartedActivity consumes the dial intent; its data must be the tel: URI of the
        // number passed.
        assertEquals(Uri.parse("tel:13800000003"), shadowOf(web).getNextStartedActivity().getData());

        esMobile.landscapeScreen(); // 横屏查看
        App.waitUntil("landscape", () -> web.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Landscape also hides the title bar; after the portrait call only the requested
        // orientation is checked.
        assertEquals(View.GONE, web.titlebar.getVisibility());
        esMobile.portraitScreen();
        App.waitUntil("portrait", () -> web.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        esMobile.openZxing(); // 扫一扫
        // Checked by the started intent's component class name.
        assertEquals("cn.com.talrenor.lib_utils.weight.zxing.ZxingActivity", App.nextStarted(web).getComponent().getClassName());

        // isCanShowAudio(true) is sent before audioInput; the audio input panel must then become
        // visible.
        esMobile.isCanShowAudio(true); // 语音输入
        esMobile.audioInput();
        App.waitUntil("the audio input", () -> web.findViewById(R.id.inputAudio).getVisibility() == View.VISIBLE);

        // the page's <input type="file" accept="image/*">: 相册, then a picked photo goes back to the page
        final Uri[][] picked = new Uri[1][];
        // The lambda can capture only effectively final locals, so the result goes into the array
        // slot picked[0].
        ValueCallback<Uri[]> callback = v -> picked[0] = v;
        WebChromeClient.FileChooserParams images = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // Called as the WebView would for a file input; the chooser shows as the application's
        // latest popup window.
        shadowOf(web.webview).getWebChromeClient().onShowFileChooser(web.webview, callback, images);
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        // tv_phone_picture is the album choice; it starts an ACTION_PICK intent.
        chooser.getContentView().findViewById(R.id.tv_phone_picture).performClick();
        Intent pick = App.nextStarted(web);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("file:///sdcard/DCIM/class.jpg");
        // Returns that same pick intent with RESULT_OK and the photo as data; the callback gets it
        // as element 0 of a Uri array.
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);
        // the page opens the chooser again: its photo stays, with no second, empty result
        shadowOf(web.webview).getWebChromeClient().onShowFileChooser(web.webview, v -> { }, images);
        // The second request's callback is a no-op, so picked still holds the photo only if the
        // first callback is not invoked again.
        assertEquals(photo, picked[0][0]);

        // a link to another site opens in the browser; one on the app's own site stays in the web view
        android.webkit.WebViewClient client = shadowOf(web.webview).getWebViewClient();
        // Kept to prove the outside link loads nothing in the web view.
        String last = shadowOf(web.webview).getLastLoadedUrl();
        // true means the client handled the URL itself, here by starting an ACTION_VIEW intent for
        // the browser.
        assertTrue(client.shouldOverrideUrlLoading(web.webview, "http://outside.example/page"));
        Intent browser = App.nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://outside.example/page"), browser.getData());
        assertEquals(last, shadowOf(web.webview).getLastLoadedUrl());
        // For the page's own URL plus "&page=2" the client also returns true, but loads that URL
        // in the web view, so it becomes the last loaded URL.
        assertTrue(client.shouldOverrideUrlLoading(web.webview, url + "&page=2"));
        assertEquals(url + "&page=2", shadowOf(web.webview).getLastLoadedUrl());

        // Checked immediately, without waiting, after finishBack.
        esMobile.finishBack(); // 返回
        assertTrue(web.isFinishing());
    }

    @Test
    public void wageScreenShowsAPageAndAPageNeedsASession() throws Exception {
        MainActivity main = WorkTab.open("wanglaoshi");
        // The token saved in preferences at sign-in, or an empty string when none is stored.
        String token = com.hyphenate.easeui.utils.PreferenceUtils.getPrefString(main, "accessToken", "");
        String url = com.hyphenate.easeui.content.HttpContent.getInstance().getAppUrl(4, token);
        assertTrue(fetch(url).contains("m.showRightButton(true)"));
        // The same URL with the token replaced by "expired" returns the session-expired message,
        // so the server checks the token.
        assertTrue(fetch(url.replace(token, "expired")).contains("登录已失效，请重新登录"));

        ESWageActivity.start(main, url, true);
        ESWageActivity wage = App.follow(main);
        WebView view = (WebView) wage.findViewById(R.id.webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        ESMineTitleView bar = (ESMineTitleView) wage.findViewById(R.id.es_title_webview);
        // Before the page sets a title, the bar shows the first twelve characters of the URL.
        assertEquals(url.substring(0, 12), title(bar));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://outside.example/page"));
        assertEquals(Uri.parse("http://outside.example/page"), App.nextStarted(wage).getData());
        // The outside link left the web view on the wage URL.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        Object esMobile = loaded(view).getJavascriptInterface("esMobile");
        // The object is not cast to NativeMethods here, so homePage is looked up on its runtime
        // class by reflection.
        java.lang.reflect.Method homePage = esMobile.getClass().getMethod("homePage", String.class);
        homePage.setAccessible(true); // as the WebView's bridge calls the page's methods
        homePage.invoke(esMobile, "工资条");
        App.waitUntil("the page's title", () -> "工资条".equals(title(bar)));
    }
}
