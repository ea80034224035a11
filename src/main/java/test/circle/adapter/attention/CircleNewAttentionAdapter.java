/*
 * Shows a list of attention entries as rows, each with the entry's user face image and name.
 * getView gets a holder for the circle_layout_attention layout and reads the element at the given
 * position. It loads the face URL with Glide through a GlideRoundTransform sized by the
 * head_radius resource, showing app_head_default while loading. It then sets the name text and
 * returns the holder's convert view.
 */
package test.circle.adapter.attention;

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

public class CircleNewAttentionAdapter extends MyBaseAdapter {

    public CircleNewAttentionAdapter(Context context, List List) {
        super(context, List);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(context,
                convertView, parent, R.layout.circle_layout_attention, position);
        ImageView mImg = (ImageView) holder.getView(R.id.iv_attention_head);
        TextView mTxt = (TextView) holder.getView(R.id.tv_name);
        // Every element of the list passed to the constructor must be an
        // ESAttentionDataBean.ResultEntity, or this cast throws ClassCastException.
        ESAttentionDataBean.ResultEntity bean = (ESAttentionDataBean.ResultEntity)
                list.get(position);
        Glide.with(context)
                .load(bean.getUserFace())
                .bitmapTransform(new GlideRoundTransform(context, context.getResources().getInteger(R
                        .integer.head_radius)))
                .placeholder(R.mipmap.app_head_default)
                .into(mImg);
        mTxt.setText(bean.getName());

        return holder.getConvertView();
    }
}
