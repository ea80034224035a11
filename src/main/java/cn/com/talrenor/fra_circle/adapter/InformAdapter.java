/*
 * Shows a list of titled options, each with a selector icon whose selected state mirrors the
 * bean's select flag.
 */
package cn.com.talrenor.fra_circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.bean.InformBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;

import java.util.List;

public class InformAdapter extends MyBaseAdapter<InformBean> {
    public InformAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_inform, position);
        ImageView ivSelector = (ImageView) holder.getView(R.id.iv_selector);
        TextView tvContent= (TextView) holder.getView(R.id.tv_content);
        InformBean informBean = list.get(position);
        tvContent.setText(informBean.getTitle());
        // Both states are set explicitly so a recycled row never keeps the selection of the row it
        // showed before.
        if (informBean.isSelect()) {
            ivSelector.setSelected(true);
        } else {
            ivSelector.setSelected(false);
        }
        return holder.getConvertView();
    }
}
