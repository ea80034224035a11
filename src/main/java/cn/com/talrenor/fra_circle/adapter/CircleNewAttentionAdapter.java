/*
 * Binds each attention entry to a row in an adapter-backed list view. Each row shows the user's
 * face as a rounded image and the user's name underneath. The row view comes from the shared
 * ViewHolder helper, and the filled view is handed back to the list.
 */
package cn.com.talrenor.fra_circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.bean.httpbean.ESAttentionDataBean;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.GlideRoundTransform;

import java.util.List;

/**
 * The data list is untyped, so nothing checks element types when the adapter is built; a mismatch
 * only shows up in getView.
 */
public class CircleNewAttentionAdapter extends MyBaseAdapter {

    public CircleNewAttentionAdapter(Context context, List datas) {
        super(context, datas);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.circle_layout_attention, position);
        ImageView mImg = (ImageView) holder.getView(R.id.iv_attention_head);
        TextView mTxt = (TextView) holder.getView(R.id.tv_name);
        // Every element must be an ESAttentionDataBean.ResultEntity; any other element type throws
        // ClassCastException when its row is drawn.
        ESAttentionDataBean.ResultEntity bean = (ESAttentionDataBean.ResultEntity) list.get(position);

        // The corner radius is read from the head_radius integer resource on every bind, and
        // app_head_default is shown until the face image has loaded.
        Glide.with(context).load(bean.getUserFace()).bitmapTransform(new GlideRoundTransform(context, context.getResources().getInteger(R.integer.head_radius))).placeholder(R.mipmap.app_head_default).into(mImg);

        mTxt.setText(bean.getName());
        return holder.getConvertView();
    }
}
