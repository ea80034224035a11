/*
 * Callback that DynamicPhotoFragment implements and registers on its adapter to receive the
 * clicked CircleItemTypeLayout, the view and the position.
 */
package cn.com.talrenor.fra_circle.listener;

import android.view.View;

import cn.com.talrenor.lib_utils.weight.circleitemtype.CircleItemTypeLayout;

public interface MyItemClickListener {
    void onItemClick(CircleItemTypeLayout itemTypeLayout, View view, int position);


}
