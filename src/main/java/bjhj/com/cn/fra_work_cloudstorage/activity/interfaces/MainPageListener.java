package bjhj.com.cn.fra_work_cloudstorage.activity.interfaces;

import android.widget.LinearLayout;

import java.util.List;

/**
 * Callbacks a page uses to change the shared title bar, selector, bottom buttons and current item.
 */
public interface MainPageListener {

    /**
     * 底部按钮状态改变
     *
     * @param size 已选择数量
     */
    void selectedNum(int size);

    /**
     * 设置标题栏
     *
     * @param title
     * @param moreOrMinus 1 多选 -1 取消多选
     */
    void setPageTitle(String title, int moreOrMinus);

    void dismissSelector();

    void showSelector();

    void setCurrentItem(int item);

    /**
     * 请求刷新其他页面
     *
     * @param position
     */
    void refreshOtherPage(int position);

    void finish();

    List<LinearLayout> getBottomButtons(String[] tagArr, int[] viewIdArr);

    /**
     * 上传下载
     *
     * @param item
     */
    void setChuanshuShowPosition(int item);

    /**
     * 点击文件夹的标题
     *
     * @param item
     */
    void selectItemState(int item);

    /**
     * 设置底部按钮的是否可以点击
     * if size == 0 false else true
     * @param b
     */
    void setRightButtonChange(boolean b);
}
