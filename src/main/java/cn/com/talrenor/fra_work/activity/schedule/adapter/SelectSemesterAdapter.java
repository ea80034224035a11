/*
 * Adapts the caller's list of semester groups to an ExpandableListView. Group rows show the name
 * and set the arrow from the bean's open flag. The single child row of each group holds a
 * NoScrollGridView that gets a fresh ChildGridViewAdatper over that semester's week list on every
 * bind. A week tap goes to the one WeekOnItemListener registered through setOnWeekClickListener;
 * nothing is reported while none is set. Ids are plain positions and not stable, so the list view
 * does not track rows across data changes.
 */
package cn.com.talrenor.fra_work.activity.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.schedule.bean.ScheduleGridViewBean;
import cn.com.talrenor.fra_work.activity.schedule.bean.SelectSemesterGroupBean;
import cn.com.talrenor.lib_utils.weight.grideview.NoScrollGridView;

import java.util.List;

/**
 * 学期选择: one group per semester (its name and an arrow showing whether it is open). An open
 * group has a single child row, a grid of its weeks (第N周); tapping a week reports the group, the
 * week's index in the grid, the semester id and the week number.
 */
public class SelectSemesterAdapter extends BaseExpandableListAdapter {

    /**
     * The caller's list, read on every call; getGroupCount treats null as empty.
     */
    private List<SelectSemesterGroupBean> groupList;
    private Context context;
    private LayoutInflater inflater;
    private WeekOnItemListener weekListener;

    public SelectSemesterAdapter(List<SelectSemesterGroupBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public interface WeekOnItemListener {
        void onWeekItemClick(int groupPosition, int position, int semesterId, int week);
    }

    public void setOnWeekClickListener(WeekOnItemListener listener) {
        this.weekListener = listener;
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    /**
     * All weeks of a semester sit in one grid, so every group has exactly one child.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole week list whatever childPosition is, because the one child row is the
        // grid of all weeks.
        return groupList.get(groupPosition).getChildrenList();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position-based ids, matching hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Inflates and caches the views only for a new row; a recycled row reuses its holder from
        // the tag.
        if (convertView == null) {
            View groupView = inflater.inflate(R.layout.item_select_semester_group, parent, false);
            holder = new GroupHolder();
            holder.tvSemesterName = (TextView) groupView.findViewById(R.id.tv_semester_name);
            holder.ivArrow = (ImageView) groupView.findViewById(R.id.iv_semester_arrow);
            groupView.setTag(holder);
            convertView = groupView;
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        SelectSemesterGroupBean bean = groupList.get(groupPosition);
        holder.tvSemesterName.setText(bean.getSemesterName());
        // The arrow follows the group's open flag, which the activity keeps in step with clicks.
        holder.ivArrow.setSelected(bean.isOpen());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            View childView = inflater.inflate(R.layout.item_select_semester_child, parent, false);
            holder = new ChildHolder();
            holder.gridView = (NoScrollGridView) childView.findViewById(R.id.gv_semester_week);
            childView.setTag(holder);
            convertView = childView;
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final SelectSemesterGroupBean bean = groupList.get(groupPosition);
        final List<ScheduleGridViewBean> weeks = bean.getChildrenList();
        // A recycled grid may still show another semester's weeks, so its adapter is replaced on
        // every bind.
        holder.gridView.setAdapter(new ChildGridViewAdatper(context, weeks));
        // The listener is replaced too, capturing this bind's groupPosition, bean and week list so
        // a tap reports the semester now shown.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (weekListener != null) {
                    // The week number comes from the cell's bean, not from the position: tapping
                    // the third cell of group 0, holding week 3, reports (0, 2, semesterId, 3).
                    weekListener.onWeekItemClick(groupPosition, position, bean.getSemesterId(), weeks.get(position).getWeek());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupHolder {
        TextView tvSemesterName;
        ImageView ivArrow;
    }

    private static class ChildHolder {
        NoScrollGridView gridView;
    }
}
