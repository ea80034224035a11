package cn.com.talrenor.lib_utils.weight.webview.callback;

/**
 * js安卓可以调用的方法
 */

public interface JSMethodsListener {


    /**
     * 安卓端传进去的语音
     * @param posrfData 语音数据
     */
    void inputAudioData(String posrfData,long resultTime);

    /**
     * 编辑标题栏点击回调
     */
    void titleBarBackListener();

    /**
     * 开始刷新
     */
    void startRefresh();

    /**
     * 将位置信息传递到web
     * @param locationStr 位置信息
     */
    void pushLocationStr(String locationStr);

    /**
     * 将扫描二维码的信息输出到web
     * @param zxingData 二维码扫描结果
     */
    void pushZxingResult(String zxingData);
}
