/*
 * Holder whose type layout is tagged with ITEM_TYPE_MUSIC.
 */
package cn.com.talrenor.fra_circle.adapter.dynamic.person;

import android.view.View;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.adapter.CircleAdapterBean;
import cn.com.talrenor.lib_utils.weight.circleitemtype.CircleItemTypeLayout;

public class ViewHolderMusic extends BaseHolder {
    public ViewHolderMusic(View itemView) {
        super(itemView);
        // The item view must contain es_circle_type, or setting the type throws
        // NullPointerException.
        typeLayout = (CircleItemTypeLayout) itemView.findViewById(R.id.es_circle_type);

        typeLayout.setItemType(CircleAdapterBean.ITEM_TYPE_MUSIC);
    }
}
