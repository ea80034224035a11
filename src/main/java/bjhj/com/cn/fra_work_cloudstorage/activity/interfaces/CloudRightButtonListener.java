/*
 * Callback reporting a click by list position, clicked view and view id.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.interfaces;

import android.view.View;

public interface CloudRightButtonListener {
    void callBack(int position, View view, int viewId);
}
