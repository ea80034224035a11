package bjhj.com.cn.fra_work_cloudstorage.activity.interfaces;

import android.content.Intent;

/**
 * Calls a hosting screen makes on its fragment: back key, activity results, selection state and
 * refresh.
 */
public interface FragmentMethods {
    /**
     * 点击back按键时的处理
     */
    void onKeyDownBack();

    /**
     * 接受返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityForResult(int requestCode, int resultCode, Intent data);

    /**
     * 取消所选
     */
    void cancel();

    /**
     * 全选
     *
     * @param selectAll
     */
    void selectAllItem(boolean selectAll);

    /**
     * 改变底部按钮
     */
    void setMainPageListener(MainPageListener mainPageListener);

    /**
     * 刷新
     */
    void onRefreshData();

    /**
     * 刷新数据
     */
    void setRefreshData();
}
