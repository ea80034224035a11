/*
 * Renders the lesson rows built by ScheduleActivity.manageData, one row per lesson, and shows a
 * day header only where a new day begins. Each row shows the weekday and date, the lesson number
 * converted to Chinese text, the course name and a reformatted class name.
 */
package cn.com.talrenor.fra_work_bjkj.activity.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.schedule.bean.ScheduleBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;

import java.util.List;

/**
 * 课程表适配器
 */
public class ScheDuleAdapter extends MyBaseAdapter<ScheduleBean>{

    public ScheDuleAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_schedule, position);
        View view = holder.getView(R.id.view);
        LinearLayout llTimeTop = (LinearLayout)holder.getView(R.id.ll_time_top);
        TextView tvWeek = (TextView)holder.getView(R.id.tv_week);
        TextView tvTime = (TextView)holder.getView(R.id.tv_time);
        ImageView view1 = (ImageView)holder.getView(R.id.iv_state);
        TextView tvNumLesson = (TextView)holder.getView(R.id.tv_num_lesson);
        TextView tvLessonName = (TextView)holder.getView(R.id.tv_lesson_name);
        TextView tvClass = (TextView)holder.getView(R.id.tv_class);
        //设置数据
        ScheduleBean bean = list.get(position);
        int week = bean.getWeek();
        // Rows arrive grouped by day, so the header is hidden whenever the previous row has the
        // same week value. For weeks [1, 1, 3], headers show on rows 0 and 2. A null previous item
        // also hides the header.
        if (position != 0 && (getItem(position-1) == null || week == ((ScheduleBean)getItem(position-1)).getWeek())){
            //说明是相同的一天
            //隐藏头布局
            llTimeTop.setVisibility(View.GONE);
        }else {
            llTimeTop.setVisibility(View.VISIBLE);
            //当为第一个item的时候其实是不需要显示上面的小横线的
            if (position == 0)view.setVisibility(View.GONE);
            else
                view.setVisibility(View.VISIBLE);
        }
        // week is the day's 1-based position assigned in manageData, turned into text for the "星期"
        // label.
        String weekText = ESDateUtil.numToString(week);
        tvWeek.setText("星期"+weekText);
        // showDate is formatted by ESDateUtil.getDate before it is shown next to the weekday.
        String date = ESDateUtil.getDate(bean.getShowDate());
        tvTime.setText(date);
        //利用工具类将整数转换为中文
        String lesson = ESDateUtil.numToString(bean.getLesson());
        tvNumLesson.setText("第"+lesson+"节");
        // A missing course name is shown as empty text rather than "null".
        tvLessonName.setText(bean.getCourseName()!=null?bean.getCourseName():"");
        //需要将班级转换
        String myClassName = bean.getMyClassName();
        // Only four-character names are rewritten, using characters 1 and 3. For example, "3年2班"
        // becomes "3年级2班". Other names are shown as they are, or as empty text when absent.
        if (myClassName != null && myClassName.length() == 4){
            String clasName = myClassName.substring(0, 1) + "年级"+myClassName.substring(2,3)+"班";
            tvClass.setText(clasName);
        }else {
            tvClass.setText(myClassName != null ? myClassName : "");
        }

        return holder.getConvertView();
    }
}
