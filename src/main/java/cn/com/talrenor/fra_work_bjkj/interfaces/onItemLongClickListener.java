/*
 * Long-press listener that receives the pressed view and its position.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces;

import android.view.View;

public interface onItemLongClickListener {
    void onItemLongClickListener(View view, int position);
}
