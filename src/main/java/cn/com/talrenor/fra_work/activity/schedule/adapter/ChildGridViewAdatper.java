/*
 * Adapter for the week cells of one semester group: each cell shows its week number as "第N周" and
 * copies the bean's selected flag onto the TextView so the layout can style the chosen week.
 */
package cn.com.talrenor.fra_work.activity.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.schedule.bean.ScheduleGridViewBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;

import java.util.List;

public class ChildGridViewAdatper extends MyBaseAdapter<ScheduleGridViewBean> {
    public ChildGridViewAdatper(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_grideview_child,
                position);
        TextView tvWeek = holder.getView(R.id.tv_week);
        ScheduleGridViewBean week = list.get(position);
        tvWeek.setText("第" + week.getWeek() + "周");
        // Both branches set the state, since a reused convertView may still carry the previous
        // item's selection.
        if (week.isSelected()) {
            tvWeek.setSelected(true);
        } else {
            tvWeek.setSelected(false);
        }
        return holder.getConvertView();
    }
}
