package cn.com.talrenor.lib_utils.weight.webview.callback;

/**
 * 所有Util的接口回调
 */

public interface UtilCallBack {

    /**
     * webview对应的回调接口
     * @param callBack 回调方法
     */
    void setWebViewActivityCallBack(WebViewActivityCallBack callBack);

    /**
     * 销毁界面,关闭跟界面
     */
    void finishActivity();



}
