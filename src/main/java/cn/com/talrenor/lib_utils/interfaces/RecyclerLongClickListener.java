/*
 * Long-press callback for list items, given the pressed view and its position.
 */
package cn.com.talrenor.lib_utils.interfaces;

import android.view.View;

/**
 * @desc 消息中心item 长按事件监听器
 */
public interface RecyclerLongClickListener {
    void onLongClick(View view, int pos);
}
