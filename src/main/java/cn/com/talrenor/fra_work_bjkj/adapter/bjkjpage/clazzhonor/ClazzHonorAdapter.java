/*
 * Shows honor entries as an image with a name under it. The image height is worked out from the
 * screen width, which is read once in the constructor. Each bind sets fresh layout params on the
 * image before it loads the entry's image URL and name.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.clazzhonor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzHonorBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

public class ClazzHonorAdapter extends MyBaseAdapter<ClazzHonorBean.ResultEntity.ListEntity> {

    /**
     * Read once when the adapter is built, so a later change in screen width is not picked up by
     * this adapter.
     */
    private final int screenWidth;

    public ClazzHonorAdapter(Context context, List list) {
        super(context, list);
        screenWidth = SystemComUtils.getScreenWidth(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_honor, position);

        ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);

        // 两列布局，图片高度取半屏宽度减去间距
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Three 10dp gaps are taken off the width and the rest is halved. If dip2px returns 30 on
        // a 1080-pixel screen, the height is (1080 - 90) / 2 = 495.
        ll.height = ((screenWidth - DensityUtil.dip2px(context, 10) * 3) / 2);
        ll.setMargins(0, DensityUtil.dip2px(context, 10), 0, 0);

        // A new params object is set on every bind, so the height and the top margin replace
        // whatever a reused view held.
        ivImage.setLayoutParams(ll);
        ClazzHonorBean.ResultEntity.ListEntity listEntity = list.get(position);
        // A null entry skips both calls, leaving the image and the name as they were.
        if (listEntity != null) {
            GlideUtls.glideCommon(context, listEntity.getImageUrl(), ivImage);
            // A null name shows as empty text.
            tvName.setText(listEntity.getName() == null ? "" : listEntity.getName());
        }
        int column = position % 2;
        int row = position / 2;

        return holder.getConvertView();
    }
}
