package cn.com.talrenor.lib_utils.weight.webview.callback;

/**
 * js在webview调用原生的回调中对应webview中设置的方法
 */

public interface WebViewActivityCallBack {

    /**
     * 设置activity的title
     * @param title 标题
     */
    void setTitle(String title);

    /**
     * 显示标题栏
     */
    void showTitleBar();

    /**
     * 隐藏标题栏
     */
    void hideTitleBar();

    /**
     * 显示编辑的标题栏
     * @param title 标题
     */
    void showTitleBar(String title);

    /**
     * 显示语音输入框，并设置显示和隐藏的回调
     */
    void startShowAudio();

    /**
     * 语音的监听处理
     *
     * @param content 语音文字
     * @param time 时间
     */
    void confirmAudio(String content,long time);

    /**
     * @param isFullScreen 是否全屏幕显示
     */
    void setFullScreen(boolean isFullScreen);

    /**
     * 返回定位结果
     * @param positionData 定位信息
     */
    void onLocationCallBack(String positionData);

    /**
     * 是否显示语音按钮
     * @param iscan 可以显示，true可以显示，false不可以显示
     */
    void isCanshowAudio(boolean iscan);

    /**
     * 打开扫二维码界面
     */
    void openZxing();

    /**
     * 设置在webview中的back是否可以返回到上一级
     * @param iscan true 可以返回,false不可以返回
     */
    void setCanManageBack(boolean iscan);

    /**
     * 拨打电话
     * @param number 电话号码
     * @param atOnce true 直接拨打,false 跳到电话界面中
     */
    void callPhone(String number,boolean atOnce);


    /**
     * 设置是否自带刷新
     * @param isHave  是否自带刷新
     */
    void setHaveRefresh(boolean isHave);

    /**
     * 结束刷新
     */
    void finishRefreshing();

    /**
     * 是否显示右侧文本工资明细
     * @param isshow 是否显示
     */
    void setShowRightWage(boolean isshow);
}
