/*
 * Shows a weekly timetable with a label naming the semester and week. initData starts two requests
 * at once, one for the current table and one for all semesters. Both report back to this activity,
 * and onError tells them apart by request code. Table results are flattened into one ScheduleBean
 * row per lesson in the shared listData, and an empty-state view is shown when no rows exist. The
 * semester result fills in the current semester and week. Tapping the time row opens the selector.
 * A returned result with request code REQUEST_SCHEDULE and result code 2 reloads the table for the
 * chosen week.
 */
package cn.com.talrenor.fra_work.activity.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.schedule.AllSemesterCallBack;
import cn.com.talrenor.fra_work.activity.schedule.ScheduleCallBack;
import cn.com.talrenor.fra_work.activity.schedule.ScheduleHelper;
import cn.com.talrenor.fra_work.activity.schedule.adapter.ScheDuleAdapter;
import cn.com.talrenor.fra_work.activity.schedule.bean.ScheduleBean;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.ESSchedulesSemesterBean;
import cn.com.talrenor.lib_utils.bean.httpbean.LessonTableBean;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课表
 */
public class ScheduleActivity extends BaseActivity implements ScheduleCallBack<LessonTableBean.ResultEntity>, AllSemesterCallBack<ESSchedulesSemesterBean.ResultEntity> {

    private ESMineTitleView titleBar;
    private ImageView ivBack;

    private LinearLayout llSelectTime;
    private TextView tvTime;

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<ScheduleBean> listData;

    private ScheDuleAdapter scheDuleAdapter;
    private ListView lvTable;

    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;

    /**
     * Tags the table request in onError. It is also the request code checked in onActivityResult
     * for the week selector's result.
     */
    private final static int REQUEST_SCHEDULE = 1;
    private final static int REQUEST_SEMESTER = 2;

    public static void start(Context context) {
        Intent starter = new Intent(context, ScheduleActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_schedule;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.title);
        llSelectTime = (LinearLayout) findView(R.id.ll_select_time);
        tvTime = (TextView) findView(R.id.tv_time);
        lvTable = (ListView) findView(R.id.lv_table);

        noData = findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.icon_no_data_table);
        ivNoData.setVisibility(View.VISIBLE);
        tvNodate.setText("还没有课程哦");

        addClick(llSelectTime);
        listData = new ArrayList<>();
        scheDuleAdapter = new ScheDuleAdapter(esContext, listData);
        lvTable.setAdapter(scheDuleAdapter);

        titleBar.setTextTitle("课程表", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
    }


    @Override
    protected void initData() {
        ScheduleHelper.getInstance().getScheduleTable(esContext, REQUEST_SCHEDULE, this);
        ScheduleHelper.getInstance().getAllSemester(esContext, REQUEST_SEMESTER, this);
    }

    @Override
    protected void onClick(View v, int id) {
        // Taps are ignored until the semester list has loaded. The current ids are passed on, and
        // they stay -1 if no semester was marked current.
        if (v.equals(llSelectTime) && semesterList != null) {
            ScheduleSelectActivity.start(esContext, semesterList, currentSemesterId, currentWeek);
            overridePendingTransition(R.anim.anim_marquee_in, 0);
        } else if (v.equals(ivBack)) {
            finish();
        }
    }

    @Override
    public void onError(int requestCode, int code, String msg) {
        // A failed table load empties the rows so an earlier week is not left on screen; the
        // empty-state view is left as it was.
        if (requestCode == REQUEST_SCHEDULE) {// 获取课表失败
            L.i("获取课表失败==", msg + "!!" + code);
            if (listData != null) {
                listData.clear();
                scheDuleAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_SEMESTER) {// 获取学期失败
            L.i("获取学期失败==", msg + "!!" + code);
        }
    }

    @Override
    public void onSucessTable(List<LessonTableBean.ResultEntity> list) {
        L.i("获取当前课表==", list.toString());
        manageData(list);
    }

    /**
     * Turns the per-day server entries into one flat list of lesson rows. The empty-state view is
     * shown only when no row was produced.
     */
    private void manageData(List<LessonTableBean.ResultEntity> list) {
        if (listData != null) {
            listData.clear();
        } else {
            listData = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            LessonTableBean.ResultEntity resultEntity = list.get(i);
            if (resultEntity != null) {
                List<LessonTableBean.ResultEntity.DetailListEntity> detailList = resultEntity.getDetailList();
                // A day with a null detailList adds no rows; later days are still processed.
                if (detailList == null) continue;
                for (LessonTableBean.ResultEntity.DetailListEntity lrd : detailList) {
                    if (lrd != null) {
                        // The week value is the entry's position plus one, so the server's list
                        // order defines the day. For example, the third entry gives week 3. Every
                        // row of that day shares its courseNum and showDate.
                        ScheduleBean bean = new ScheduleBean()
                                .setCourseNum(resultEntity.getCourseNum())
                                .setWeek(i + 1)
                                .setShowDate(resultEntity.getShowDate())
                                .setLesson(lrd.getLesson())
                                .setCourseName(lrd.getCourseName())
                                .setMyClassName(lrd.getClassName())
                                .setLessonStart(lrd.getLessonStart())
                                .setLessonEnd(lrd.getLessonEnd())
                                .setState(lrd.getState())
                                .setMerge(lrd.isMerge());

                        listData.add(bean);
                        // Notified after each added row; the list is already in its final shape
                        // when the loop ends.
                        scheDuleAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // An empty or all-null response leaves zero rows, which shows the noData view; any row
        // hides it.
        if (listData.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    private List<ESSchedulesSemesterBean.ResultEntity> semesterList;

    /**
     * Both stay -1 until a semester with state 1 arrives or the selector returns a choice.
     */
    private int currentSemesterId = -1;
    private int currentWeek = -1;

    @Override
    public void onSucessSemester(List<ESSchedulesSemesterBean.ResultEntity> list) {
        L.i("获取所有学期接口", list.toString());
        if (semesterList == null) {
            semesterList = new ArrayList<>();
        } else {
            semesterList.clear();
        }
        semesterList.addAll(list);
        if (list != null && list.size() != 0) {
            for (ESSchedulesSemesterBean.ResultEntity er : list) {
                // State 1 marks the current semester. If several match, the last one in the list
                // wins for both the ids and the label.
                if (er.getState() == 1) {// 当前的学期
                    currentSemesterId = er.getSemesterId();
                    currentWeek = er.getWeekly();
                    tvTime.setText(er.getSemesterName() + " 第" + er.getWeekly() + "周");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCHEDULE) {
            // Result code 2 is the selector's answer carrying the chosen week and semester.
            if (resultCode == 2) {// 选择学期和周的结果
                if (data != null) {
                    // Missing extras fall back to 0 for both week and semesterId, and those values
                    // are still stored and used for the reload.
                    int week = data.getIntExtra("week", 0);
                    int semesterId = data.getIntExtra("semesterId", 0);
                    currentSemesterId = semesterId;
                    currentWeek = week;
                    String semesterName = data.getStringExtra("semesterName");
                    // Only the label depends on the name being present; the ids and the table
                    // request are updated either way.
                    if (semesterName != null) {
                        tvTime.setText(semesterName + " 第" + week + "周");
                    }
                    /**
                     * 查询课表
                     */
                    ScheduleHelper.getInstance().getScheduleTable(esContext, week, semesterId, REQUEST_SCHEDULE, this);
                }
            }
        }
    }
}
