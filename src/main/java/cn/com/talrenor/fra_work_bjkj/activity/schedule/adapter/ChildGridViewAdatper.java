/*
 * Renders each ScheduleGridViewBean in a grid cell as a week label such as "第3周", and marks the
 * label selected when the bean is selected.
 */
package cn.com.talrenor.fra_work_bjkj.activity.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.schedule.bean.ScheduleGridViewBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;

import java.util.List;

/**
 * GridView适配器
 */
public class ChildGridViewAdatper extends MyBaseAdapter<ScheduleGridViewBean>{
    public ChildGridViewAdatper(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_grideview_child, position);
        TextView tvWeek = (TextView)holder.getView(R.id.tv_week);
        ScheduleGridViewBean week = list.get(position);
        tvWeek.setText("第"+week.getWeek() + "周");
        // Both branches set the state because the cell may be built on convertView. A reused view
        // would otherwise keep the previous item's selection.
        if (week.isSelected()){
            tvWeek.setSelected(true);
        }else {
            tvWeek.setSelected(false);
        }
        return holder.getConvertView();
    }
}
