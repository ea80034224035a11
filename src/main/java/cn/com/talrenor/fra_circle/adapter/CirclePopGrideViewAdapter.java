/*
 * Renders a grid of selectable type names for a popup. Each cell's look is driven by the bean's
 * selection flag.
 */
package cn.com.talrenor.fra_circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.bean.AttentionListInfoBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;

import java.util.List;

public class CirclePopGrideViewAdapter extends MyBaseAdapter<AttentionListInfoBean> {
    public CirclePopGrideViewAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.circle_pop_item_type, position);
        TextView name = (TextView) holder.getView(R.id.tv_type_name);
        RelativeLayout rlText = (RelativeLayout) holder.getView(R.id.rl_text);
        AttentionListInfoBean bean = list.get(position);
        // Both branches set the state explicitly because a recycled cell would otherwise keep the
        // selected or pressed look of the item it showed before.
        if (bean.isSelectState()) {
            // The container is marked selected while the name text is marked pressed, so each can
            // carry its own state-based drawable or color for the highlighted cell.
            rlText.setSelected(true);
            name.setPressed(true);
        } else {
            rlText.setSelected(false);
            name.setPressed(false);
        }

        name.setText(bean.getSelectName());
        return holder.getConvertView();
    }
}
