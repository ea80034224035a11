/*
 * Binds each recipient of a notice to a cell with an avatar image and the recipient's user name,
 * sizing the avatar from the screen width on every bind.
 */
package cn.com.talrenor.fra_work.adapter.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeDetailBean;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

public class ESNoticeReciveAdapter extends MyBaseAdapter<ESNoticeDetailBean.ResultEntity.NoticeUserListEntity> {
    public ESNoticeReciveAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = ViewHolder.get(context, view, viewGroup, R.layout.adapter_notice_recive, i);

        ImageView ivUserface = (ImageView) holder.getView(R.id.iv_userface);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);

        GlideUtls.glide(context, "", ivUserface);
        tvName.setText(list.get(i).getUserName());

        LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is the screen width less 15 dp twice and 11 dp five times, divided by six. On
        // a 1080 px screen where dip2px gives 45 and 33 px, (1080 - 90 - 165) / 6 = 137 px after
        // integer division; width follows the parent.
        vl.height = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 15) * 2 - (DensityUtil.dip2px(context, 11) * 5)) / 6;

        ivUserface.setLayoutParams(vl);

        return holder.getConvertView();
    }
}
