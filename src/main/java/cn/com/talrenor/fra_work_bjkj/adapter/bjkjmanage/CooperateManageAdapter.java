/*
 * Binds one list row per user entry, showing the user's name, a head image and one line that joins
 * the names of that user's resources. Rows are reused through ViewHolder.get, so every view is set
 * again on each call so that it does not keep a previous row's data.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjmanage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.bean.httpbean.PermessionUserListBean;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

public class CooperateManageAdapter extends MyBaseAdapter<PermessionUserListBean.ResultEntity> {
    public CooperateManageAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_cooperate_mange, position);
        ImageView ivLeftHead = holder.getView(R.id.iv_left_head);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPerssionInfo = holder.getView(R.id.tv_permession_info);

        PermessionUserListBean.ResultEntity resultEntity = list.get(position);
        // A null name becomes "" so that a reused row never keeps an old name.
        tvName.setText(resultEntity.getUserName() == null ? "" : resultEntity.getUserName());
        List<PermessionUserListBean.ResultEntity.ResurceListEntity> resurceList = resultEntity.getResurceList();
        GlideUtls.glideDefaultHead(context, "", ivLeftHead);

        StringBuffer sb = new StringBuffer();
        // The prefix is added only before the first name, and each later name follows a full-width
        // comma, so resources A and B give "权限：A，B".
        for (PermessionUserListBean.ResultEntity.ResurceListEntity prr : resurceList) {
            if (sb.toString().isEmpty()) {
                sb.append("权限：" + prr.getName());
            } else
                sb.append("，" + prr.getName());
        }
        // With no resources the text is cleared, because a reused row could still hold another
        // user's list.
        if (!sb.toString().isEmpty()) {
            tvPerssionInfo.setText(sb.toString());
        } else {
            tvPerssionInfo.setText("");
        }

        return holder.getConvertView();
    }
}
