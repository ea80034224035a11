/*
 * Adapter for a list of lesson rows built from ScheduleBean. Adjacent rows with the same week
 * value form a section: only the first row of each run shows the header with the weekday and date,
 * and the divider above that header is hidden on the very first row. Each row then shows the
 * lesson number, course name and a class label.
 */
package cn.com.talrenor.fra_work.activity.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.schedule.bean.ScheduleBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;

import java.util.List;

public class ScheDuleAdapter extends MyBaseAdapter<ScheduleBean> {


    public ScheDuleAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_schedule,
                position);
        View view = holder.getView(R.id.view);
        LinearLayout llTimeTop = holder.getView(R.id.ll_time_top);
        TextView tvWeek = holder.getView(R.id.tv_week);
        TextView tvTime = holder.getView(R.id.tv_time);
        ImageView ivState = holder.getView(R.id.iv_state);
        TextView tvNumLesson = holder.getView(R.id.tv_num_lesson);
        TextView tvLessonName = holder.getView(R.id.tv_lesson_name);
        TextView tvClass = holder.getView(R.id.tv_class);


        ScheduleBean bean = list.get(position);
        int week = bean.getWeek();

        // The header is hidden when the previous item has the same week or is null. For weeks [1,
        // 1, 2], rows 0 and 2 show a header, and only row 2 shows the divider.
        if (position != 0 && (getItem(position - 1) == null || week == ((ScheduleBean) (getItem(position - 1))).getWeek())) {
            llTimeTop.setVisibility(View.GONE);
        } else {
            llTimeTop.setVisibility(View.VISIBLE);
            if (position == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

        // Weekday and lesson numbers go through ESDateUtil.numToString before being wrapped in
        // "星期" and "第…节", and showDate is formatted by ESDateUtil.getDate.
        String weekText = ESDateUtil.numToString(week);
        tvWeek.setText("星期" + weekText);
        String date = ESDateUtil.getDate(bean.getShowDate());
        tvTime.setText(date);
        String lesson = ESDateUtil.numToString(bean.getLesson());
        tvNumLesson.setText("第" + lesson + "节");
        tvLessonName.setText(bean.getCourseName());
        // myClassName must not be null, as its length is read below.
        String myClassName = bean.getMyClassName();
        // Only a 4-character name is reformatted, using characters 0 and 2. For example, "1203"
        // becomes "1年级0班". Any other length shows the name as it is.
        if (myClassName.length() == 4) {
            String clasName = myClassName.substring(0, 1) + "年级" + myClassName.substring(2, 3) + "班";
            tvClass.setText(clasName);
        } else {
            tvClass.setText(myClassName);
        }
        return holder.getConvertView();
    }
}
