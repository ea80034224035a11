/*
 * Binds a list of app entries into a grid in which each cell shows the entry's logo and its name.
 * The context and the item list come from the MyBaseAdapter superclass. getView fills one cell per
 * position, and the logo is loaded through GlideUtls.glideCommonRound.
 */
package cn.com.talrenor.fra_work.adapter.appcenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.bean.work.appcenter.ESAppListBean;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

public class ESAppGrideViewAdapter extends MyBaseAdapter<ESAppListBean.ResultEntity.ListEntity> {

    public ESAppGrideViewAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = ViewHolder.get(context,view,viewGroup, R.layout.adapter_app_grideview,i);
        ImageView ivLogo = (ImageView)holder.getView(R.id.iv_logo);
        TextView tvAppName = (TextView) holder.getView(R.id.tv_app_name);

        // Position i indexes the superclass list directly, so the grid shows the list's entries in
        // the list's order.
        ESAppListBean.ResultEntity.ListEntity listEntity = list.get(i);
        String logo = listEntity.getLogo();
        GlideUtls.glideCommonRound(context,logo,ivLogo);
        tvAppName.setText(listEntity.getName());
        return holder.getConvertView();
    }
}
