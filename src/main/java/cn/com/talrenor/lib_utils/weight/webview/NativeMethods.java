/*
 * Lets page JavaScript trigger native actions: the @JavascriptInterface methods are the ones a
 * WebView makes callable from script when this object is added as a bridge. Every method except
 * finishBack forwards its work to JSManageUtils inside a Runnable run on the main thread. WebView
 * invokes bridge methods on its own background thread, and views may only be changed from the main
 * thread. The only state is the JSManageUtils reference given to the constructor, and every call
 * checks it for null before using it.
 */
package cn.com.talrenor.lib_utils.weight.webview;

import android.webkit.JavascriptInterface;

import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.webview.util.JSManageUtils;

import com.lzy.okgo.utils.HttpUtils;

/**
 * 对外的js方法
 */

public class NativeMethods {

    /**
     * Prefix for every log line written by these bridge methods.
     */
    private static final String TAG = "js调用原生方法==";
    /**
     * Receives every bridge call; when null, each call does nothing beyond its log line.
     */
    private JSManageUtils manageUtils;

    /**
     * 给一个js调用原生的bean
     *
     * @param manageUtils 管理的类对象
     */
    public NativeMethods(JSManageUtils manageUtils) {
        // Null is accepted here, because each method tests the field before calling through.
        this.manageUtils = manageUtils;
    }

    /**
     * @description 关闭当前页面
     */
    @JavascriptInterface
    public void finishBack() {
        // Unlike the other methods, this is not posted to the main thread; it calls through
        // directly on the thread that invoked it.
        if (manageUtils != null) {
            manageUtils.finishActivity();
        }
    }

    /**
     * @param title 界面标题
     * @description 设置标题，js调用的方法必须放到Android的主线程中去运行
     */
    @JavascriptInterface
    public void homePage(final String title) {
        // The title is logged before the null check, so a null title still shows up in the log.
        L.i(TAG, "执行了设置标题方法==" + title);
        // A null title is dropped here and never reaches the main thread; showTitleBar below
        // passes null through instead.
        if (title != null) {
            // The anonymous Runnable reads the captured final parameter; the title change happens
            // later, after this method has already returned to JavaScript.
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Null is tested when the Runnable runs on the main thread, not when the call
                    // was queued.
                    if (manageUtils != null) {
                        manageUtils.setTitleBar(title);
                    }
                }
            });
        }
    }

    /**
     * 是否显示右侧工资明细按钮
     *
     * @param isShow 是否显示
     */
    @JavascriptInterface
    public void showRightButton(final boolean isShow) {
        L.i(TAG, "工资专用--是否显示右侧按钮==" + isShow);
        // The flag is forwarded unchanged: true shows the right-hand wage-detail button and false
        // hides it.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    manageUtils.setShowRightWage(isShow);
                }

            }
        });

    }

    /**
     * @description 开启语音输入
     */
    @JavascriptInterface
    public void audioInput() {
        L.i(TAG, "语音");
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    manageUtils.showInputAudio();
                }
            }
        });
    }

    /**
     * @param title 界面标题
     * @description 显示自定义标题
     */
    @JavascriptInterface
    public void showTitleBar(final String title) {
        // The title is not checked here, so null is handed on to JSManageUtils.showTitleBar as is.
        L.i(TAG, "显示标题栏\n" + title);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    manageUtils.showTitleBar(title);
                }
            }
        });
    }

    /**
     * @description 隐藏自定义标题
     */
    @JavascriptInterface
    public void hideTitleBar() {
        L.i(TAG, "隐藏标题栏");
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    manageUtils.hideTitleBar();
                }
            }
        });

    }

    /**
     * @description 切换横屏
     */
    @JavascriptInterface
    public void landscapeScreen() {
        L.i(TAG, "横屏");
        // Landscape maps to full-screen mode in JSManageUtils, which records the mode and reports
        // it to the activity callback.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    manageUtils.setFullScreen();
                }

            }
        });
    }

    /**
     * @description 调用该方法，由横屏切换到竖屏
     */
    @JavascriptInterface
    public void portraitScreen() {
        L.i(TAG, "竖屏");
        // Portrait maps to leaving full-screen mode, the opposite of landscapeScreen.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    manageUtils.setNoFullScreen();
                }
            }
        });

    }

    /**
     * @description 显示位置信息
     */
    @JavascriptInterface
    public void initLocation() {
        L.i(TAG, "开始显示位置");
        // No location is returned here; JSManageUtils may only ask for a permission, and any
        // result arrives later through WebViewActivityCallBack.onLocationCallBack.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    manageUtils.initLocation();
                }
            }
        });
    }

    /**
     * @param iscan 是否可以显示，true可以显示，false不可以显示
     * @description 想法是否显示语音图标
     */
    @JavascriptInterface
    public void isCanShowAudio(final boolean iscan) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    manageUtils.isCanShowAudio(iscan);
                }
            }
        });
    }

    /**
     * 打开摄像头，进行二维码扫描
     */
    @JavascriptInterface
    public void openZxing() {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    manageUtils.openZxing();
                }
            }
        });
    }

    /**
     * 是否限制goback，返回上一页
     *
     * @param iscan true--限制,false--不限制
     */
    @JavascriptInterface
    public void setCanManageBack(final boolean iscan) {
        // Per the doc, true restricts the page's go-back and false leaves it unrestricted; the
        // value is passed on unchanged.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    manageUtils.setCanManageBack(iscan);
                }
            }
        });
    }

    /**
     * 打电话
     *
     * @param number 电话号码
     * @param atOnce true--直接打出去,false--android原生的返回并显示
     */
    @JavascriptInterface
    public void callPhone(final String number, final boolean atOnce) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This method logs inside the Runnable, so the line is written on the main thread
                // after the hop, not when JavaScript calls.
                L.i(TAG, "打电话==" + number + "\n" + atOnce);
                if (manageUtils != null) {
                    manageUtils.callPhone(number, atOnce);
                }

            }
        });
    }

    /**
     * @param isHave true 带刷新,false 不带刷新
     * @description 是否带刷新
     */
    @JavascriptInterface
    public void setHaveRefresh(final boolean isHave) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logged on the main thread, just before the refresh setting is handed on.
                L.i(TAG, "是否带刷新==" + isHave);
                if (manageUtils != null) {
                    manageUtils.setHaveRefresh(isHave);
                }

            }
        });
    }

    /**
     * @description 终止刷新
     */
    @JavascriptInterface
    public void finishRefreshing() {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "停止刷新==");
                if (manageUtils != null) {
                    manageUtils.finishRefreshing();
                }

            }
        });
    }

}
