package cn.com.talrenor.fra_work.adapter.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticePublishType;

import java.util.List;

/**
 * 公告类型弹框的列表: one row per notice type, showing its name. The list is the caller's own, so
 * refilling it and calling notifyDataSetChanged updates the popup.
 */
public class ESNoticePopPublishTypeAdapter extends MyBaseAdapter<ESNoticePublishType.ResultEntity> {

    public ESNoticePopPublishTypeAdapter(Context context, List<ESNoticePublishType.ResultEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_pop_notice_type, position);
        TextView tvTypeName = holder.getView(R.id.tv_type_name);
        tvTypeName.setText(list.get(position).getName());
        return holder.getConvertView();
    }
}
