/*
 * Shared holder base whose typeLayout each subclass finds and tags with an item type.
 */
package cn.com.talrenor.fra_circle.adapter.dynamic.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.talrenor.lib_utils.weight.circleitemtype.CircleItemTypeLayout;

public class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private and null until a subclass constructor assigns it.
     */
    CircleItemTypeLayout typeLayout;

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
