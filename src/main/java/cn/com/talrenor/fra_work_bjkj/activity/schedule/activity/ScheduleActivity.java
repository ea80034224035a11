/*
 * Shows one class's timetable as a list grouped by day, with the current semester and week in the
 * header. The class id arrives as an intent extra and is read before the layout is set. initView
 * binds the list to an adapter over the shared listData. initData then starts a timetable request
 * and a semester request, and their results arrive independently. Timetable results go through
 * manageData, which turns days into lesson rows and toggles the empty placeholder; semester
 * results set the header text. Requests tagged with this activity are cancelled in onDestroy.
 */
package cn.com.talrenor.fra_work_bjkj.activity.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.schedule.AllSemesterCallBack;
import cn.com.talrenor.fra_work_bjkj.activity.schedule.ScheduleCallBack;
import cn.com.talrenor.fra_work_bjkj.activity.schedule.adapter.ScheDuleAdapter;
import cn.com.talrenor.fra_work_bjkj.activity.schedule.bean.ScheduleBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.BJKJScheculerBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESSchedulesSemesterBean;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.HttpContent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表页面
 */
public class ScheduleActivity extends BaseActivity implements
       ScheduleCallBack<BJKJScheculerBean.ResultEntity>,AllSemesterCallBack<ESSchedulesSemesterBean.ResultEntity> {


    private ESMineTitleView titleBar;
    private LinearLayout llSelectTime;
    private TextView tvTime;
    private ListView lvTable;
    private ImageView ivJIantou;
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;
    private ImageView ivBack;
    /**
     * Rows behind the list; the same instance is handed to scheDuleAdapter, so changes here are
     * what the list shows.
     */
    private List<ScheduleBean> listData;
    private ScheDuleAdapter scheDuleAdapter;
    private List<ESSchedulesSemesterBean.ResultEntity> semesterList;
    private static final int REQUEST_SCHEDULE = 1;
    private static final int REQUEST_SEMESTER = 2;
    /**
     * Stays -1 until onSucessSemester finds a semester with state 1; currentWeek follows the same
     * rule.
     */
    private int currentSemesterId =-1;
    private int currentWeek =-1;

    private int clazzId;

    /**
     * Puts the class id under the "clazzId" extra, the key that beforSetContentView reads back.
     */
    public static void start(Context context, int clazzId) {
        Intent starter = new Intent(context, ScheduleActivity.class);
        starter.putExtra("clazzId",clazzId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // A missing extra yields 0, which is then sent unchanged as classId in the timetable
        // request.
        clazzId = getIntent().getIntExtra("clazzId",0);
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
        ivJIantou = (ImageView) findView(R.id.iv_jiantou);

        //筛选没有数据时的布局
        noData = findView(R.id.no_data);
        // Sets up the shared empty-state layout with this screen's picture and message; manageData
        // only toggles its visibility afterwards.
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.pic_nodata_schecule);
        ivNoData.setVisibility(View.VISIBLE);
        tvNodate.setText("还没有课程哦");
        addClick(llSelectTime);
        listData = new ArrayList<>();
        // The adapter works on this very listData instance, so manageData's clear and add calls
        // appear once notifyDataSetChanged runs.
        scheDuleAdapter = new ScheDuleAdapter(esContext, listData);
        lvTable.setAdapter(scheDuleAdapter);
        ivJIantou.setVisibility(View.GONE);
        titleBar.setTextTitle("课程表", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

    }

    @Override
    protected void initData() {
        // Starts two requests without waiting for either: the timetable request below and the
        // semester request through ESBJKJHelper with REQUEST_SEMESTER. They may complete in either
        // order.
        L.i("获取课程表==","" + clazzId);
        // The request is tagged with this activity so onDestroy can cancel it; a body with code 1
        // counts as success and its result goes to manageData.
        OkGo.<BJKJScheculerBean>get(HttpContent.getInstance().HttpHead() + "teacher/getClassTimeTable")
                .tag(this)
                .params("accessToken", accessToken)
                .params("classId", clazzId)
                .execute(new JsonCallBack<BJKJScheculerBean>(BJKJScheculerBean.class) {
                    @Override
                    public void onSuccess(Response<BJKJScheculerBean> response) {
                        BJKJScheculerBean body = response.body();
                        if (body != null) {
                            if (body.getCode() == 1){
                                List<BJKJScheculerBean.ResultEntity> result = body.getResult();
                                manageData(result);
                            }else {
                                // Any other code empties the rows but leaves the placeholder's
                                // visibility as it was; a null body changes nothing at all.
                                if (listData != null){
                                    listData.clear();
                                    scheDuleAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                    }
                });
        //获取所有的学期

        ESBJKJHelper.getInstance().getAllSemester(esContext,REQUEST_SEMESTER,this);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(llSelectTime)){
            if (semesterList != null){


            }
        }else if (v.equals(ivBack)){
            finish();
        }
    }

    @Override
    public void onError(int requestCode, int code, String msg) {
        // The request code tells the two loads apart: a timetable failure empties the rows, while
        // a semester failure only logs and leaves the header text as it is.
        if (requestCode == REQUEST_SCHEDULE){
            L.i("获取课表失败==",msg + "!!"+code);
            if (listData != null){
                listData.clear();
                scheDuleAdapter.notifyDataSetChanged();
            }
        }else if (requestCode == REQUEST_SEMESTER){
            L.i("获取学期失败==",msg + "!!"+code);
        }
    }

    @Override
    public void onSucessTable(List<BJKJScheculerBean.ResultEntity> list) {
        // list.toString() is called before anything else, so list must not be null here.
        L.i("获取当前课表==",list.toString());
        manageData(list);
    }

    /**
     * 数据的筛选逻辑
     * */
    private void manageData(List<BJKJScheculerBean.ResultEntity> list){
        // Rebuilds the rows from scratch. Each non-null lesson of a day becomes one ScheduleBean,
        // tagged with week i+1 from that day's position in list. A null day still uses up its
        // index, so for days [A, null, C] the lessons of C get week 3. list itself must not be
        // null.
        if (listData != null){
            listData.clear();
        }else {
            listData= new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            BJKJScheculerBean.ResultEntity resultEntity = list.get(i);
            if (resultEntity != null){
                List<BJKJScheculerBean.ResultEntity.DetailListEntity> detailList = resultEntity.getDetailList();
                // A day with no detail list adds no rows; later days are still added.
                if (detailList == null){
                    continue;
                }
                for (BJKJScheculerBean.ResultEntity.DetailListEntity lrd :detailList) {
                    if (lrd != null){
                        //既然有排课就说明是有数据了，不需要判断洗完是不是空的了
                        ScheduleBean bean = new ScheduleBean().setCourseNum(resultEntity.getCourseNum())
                                .setWeek(i+1)
                                .setShowDate(resultEntity.getShowDate())
                                .setLesson(lrd.getLesson())
                                .setCourseName(lrd.getCourseName())
                                .setMyClassName(lrd.getClassName())
                                .setLessonStart(lrd.getLessonStart())
                                .setLessonEnd(lrd.getLessonEnd())
                                .setState(lrd.getState())
                                .setMerge(lrd.isMerge());
                        listData.add(bean);
                        // The adapter is told about each row as it is added, so the list grows row
                        // by row during the loop.
                        scheDuleAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
        // The placeholder shows when no lesson was added. That covers an empty list, all-null
        // entries, or null detail lists on every day.
        if (listData.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSucessSemester(List<ESSchedulesSemesterBean.ResultEntity> list) {
        L.i("获取所有学期接口",list.toString());
        // The loop never breaks, so if several entries have state 1, the last one sets the fields
        // and the header. With none, the header keeps its previous text.
        if (list != null && list.size() != 0){
            for (ESSchedulesSemesterBean.ResultEntity er:list) {
                if (er != null && er.getState() == 1){
                    //找到当前的学期并设置下当前周
                    currentSemesterId = er.getSemesterId();
                    currentWeek = er.getWeekly();
                    // For example, a semester named S with weekly 5 is shown as "S 第5周".
                    tvTime.setText(er.getSemesterName() + " 第"+er.getWeekly() + "周");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, such as the timetable load, so they
        // don't keep running for a screen that is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
