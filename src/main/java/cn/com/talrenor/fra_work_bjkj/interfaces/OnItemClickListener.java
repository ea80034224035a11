/*
 * Item click listener that receives the clicked view and its position.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClickListener(View view,int position);
}
