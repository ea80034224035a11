package cn.com.talrenor.fra_circle.adapter.dynamic.person;

import android.view.View;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.adapter.CircleAdapterBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.weight.circleitemtype.CircleItemTypeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderImage extends BaseHolder {
    public ViewHolderImage(View itemView) {
        super(itemView);
        // Requires es_circle_type in the row layout, then fixes that row to the image type.
        typeLayout = (CircleItemTypeLayout) itemView.findViewById(R.id.es_circle_type);
        typeLayout.setItemType(CircleAdapterBean.ITEM_TYPE_IMAGE);
    }

    /**
     * Shows the post's photos in the row's nine-grid; a tap opens the image pager there.
     * filePath is a comma-separated list, e.g. "a.jpg,b.jpg" gives two photos in that order.
     */
    public void bind(ESCircleMessageContentBean message) {
        List<String> list = new ArrayList<>();
        if (message != null && message.getFilePath() != null) {
            String[] paths = message.getFilePath().split(",");
            for (String path : paths) {
                if (path.length() > 0) {
                    list.add(path);
                }
            }
        }
        typeLayout.getEsImagesLayout().setImagesData(list, true);
    }
}
