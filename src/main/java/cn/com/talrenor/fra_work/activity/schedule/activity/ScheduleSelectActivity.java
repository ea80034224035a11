/*
 * Shows a picker where each semester is a collapsible group of numbered weeks, and returns the
 * week the user taps to the activity that started it. start passes the semester list, the current
 * semester id and the current week as extras. beforSetContentView reads them, initView builds the
 * ExpandableListView and its adapter over groupList, and initData, which needs the fields from
 * both, turns each semester into a group of week cells. Tapping a week clears every selection,
 * marks that cell and finishes with RESULT_OK, while Cancel finishes with RESULT_NOTHING.
 * groupList is the state shared by the adapter and both click listeners.
 */
package cn.com.talrenor.fra_work.activity.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.schedule.adapter.SelectSemesterAdapter;
import cn.com.talrenor.fra_work.activity.schedule.bean.ScheduleGridViewBean;
import cn.com.talrenor.fra_work.activity.schedule.bean.SelectSemesterGroupBean;
import cn.com.talrenor.lib_utils.base.BaseBgTouMingActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.ESSchedulesSemesterBean;
import cn.com.talrenor.lib_utils.utils.L;

import com.githang.statusbar.StatusBarCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 课程安排 选择 activity
 */
public class ScheduleSelectActivity extends BaseBgTouMingActivity {


    private TextView tvCancel;
    private TextView tvSelectTitle;
    private ExpandableListView listView;
    private List<ESSchedulesSemesterBean.ResultEntity> semesterList;
    /**
     * Id of the semester whose group starts expanded, or -1 when the extra is missing.
     */
    private int currentSemesterId;
    /**
     * Week number, counted from 1 like the cells built in initData, to preselect in that semester,
     * or -1 when missing.
     */
    private int currentWeek;
    /**
     * One group per entry of semesterList, in the same order; the adapter callbacks and the group
     * click listener index it by group position, so positions must line up with semesterList.
     */
    private List<SelectSemesterGroupBean> groupList = new ArrayList<>();
    private SelectSemesterAdapter selectSemesterAdapter;
    /**
     * Index in groupList of the current semester, set in initData.
     */
    private int currentPosition;


    /**
     * Request code passed to startActivityForResult by start.
     */
    public static final int REQUEST_SELECT = 1;


    /**
     * Result code for a chosen week; it is 2 and hides Activity.RESULT_OK (-1) inside this class,
     * so callers must compare against ScheduleSelectActivity.RESULT_OK.
     */
    public static final int RESULT_OK = 2;
    //取消选择
    public static final int RESULT_NOTHING = 3;

    /**
     * Opens the picker for a result under REQUEST_SELECT. The list is cast to Serializable, so its
     * runtime type must implement it (an ArrayList does), or the cast throws ClassCastException.
     */
    public static void start(Activity context, List<ESSchedulesSemesterBean.ResultEntity> semesterList, int currentSemesterId, int currentWeek) {
        Intent starter = new Intent(context, ScheduleSelectActivity.class);
        starter.putExtra("semesterList", (Serializable) semesterList);
        starter.putExtra("currentSemesterId", currentSemesterId);
        starter.putExtra("currentWeek", currentWeek);
        context.startActivityForResult(starter,REQUEST_SELECT);
    }


    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        // Both ints fall back to -1 when the extra is absent.
        currentSemesterId = intent.getIntExtra("currentSemesterId", -1);
        currentWeek = intent.getIntExtra("currentWeek", -1);
        semesterList = (List<ESSchedulesSemesterBean.ResultEntity>) intent.getSerializableExtra("semesterList");
        // Without a semester list there is nothing to pick, so the screen closes.
        if (semesterList == null) {
            back();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_schedule_select;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.transparent));
        tvCancel = (TextView) findView(R.id.tv_cancel);
        tvSelectTitle = (TextView) findView(R.id.tv_select_title);
        listView = (ExpandableListView) findView(R.id.expandable_listview);
        // A null indicator removes the default expand arrow from group rows.
        listView.setGroupIndicator(null);
        addClick(tvCancel);
        // The adapter is given groupList while it is still empty; initData fills it later and
        // notifies the adapter after each group.
        selectSemesterAdapter = new SelectSemesterAdapter(groupList, esContext);
        listView.setAdapter(selectSemesterAdapter);
        initListener();
    }

    @Override
    protected void initData() {
        int positon = 0;
        for (ESSchedulesSemesterBean.ResultEntity er : semesterList) {
            SelectSemesterGroupBean bean = new SelectSemesterGroupBean();
            // Only the semester whose id equals currentSemesterId is expanded and flagged open; if
            // none matches, every group starts closed.
            if (er.getSemesterId() == currentSemesterId) {//当前学期
                currentPosition = positon;
                listView.expandGroup(positon, false);//根据当前学期展开某一组
                bean.setOpen(true);
            }
            bean.setChildrenSize(er.getWeekNum());
            bean.setSemesterId(er.getSemesterId());
            bean.setSemesterName(er.getSemesterName());
            List<ScheduleGridViewBean> listChildren = new ArrayList<>();
            int weekNum = er.getWeekNum();
            // Cells are numbered from 1, so a semester with weekNum 3 gets weeks 1, 2 and 3; with
            // currentWeek 2 in the current semester, the second cell starts selected.
            for (int i = 0; i < weekNum; i++) {
                ScheduleGridViewBean gridViewBean = new ScheduleGridViewBean(i + 1);
                if (er.getSemesterId() == currentSemesterId && i + 1 == currentWeek) {
                    gridViewBean.setSelected(true);
                }
                listChildren.add(gridViewBean);
            }
            bean.setChildrenList(listChildren);
            groupList.add(bean);
            selectSemesterAdapter.notifyDataSetChanged();
            positon++;
        }
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(tvCancel)) {
            // Cancel reports RESULT_NOTHING (3) so the caller can tell it apart from a chosen
            // week.
            setResult(RESULT_NOTHING);
            back();
        }
    }


    private void initListener() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Every group other than the clicked one collapses and is flagged closed. The
                // clicked group's open flag is flipped.
                for (int i = 0; i < groupList.size(); i++) {
                    if (i != groupPosition) {
                        listView.collapseGroup(i);
                        groupList.get(i).setOpen(false);
                    } else {
                        if (groupList.get(i).isOpen()) {
                            groupList.get(i).setOpen(false);
                        } else { //展开
                            groupList.get(i).setOpen(true);
                        }
                    }
                    selectSemesterAdapter.notifyDataSetChanged();
                }
                // Returning false lets ExpandableListView run its own expand or collapse of the
                // clicked group after the flags are updated.
                return false;
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                L.i("监听展开==", groupPosition + "");


            }
        });
        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        selectSemesterAdapter.setOnWeekClickListener(new SelectSemesterAdapter.WeekOnItemListener() {
            @Override
            public void onWeekItemClick(int groupPosition, int position, int semesterId, int week) {
                L.i("选择周数监听==", groupPosition + "\n" + position + "\n" + semesterId + "\n" + week);

                // Clears the selection in every group, not just the tapped one, so only one week
                // across all semesters stays selected.
                for (SelectSemesterGroupBean groupBean : groupList) {
                    List<ScheduleGridViewBean> childrenList = groupBean.getChildrenList();
                    for (ScheduleGridViewBean bean : childrenList) {
                        bean.setSelected(false);
                        selectSemesterAdapter.notifyDataSetChanged();
                    }
                }

                ScheduleGridViewBean bean = groupList.get(groupPosition).getChildrenList().get(position);
                bean.setSelected(true);
                selectSemesterAdapter.notifyDataSetChanged();
                // The result carries week and semesterId as delivered by the adapter callback,
                // plus the semester name looked up in groupList by groupPosition.
                Intent intent = new Intent();
                intent.putExtra("week",week);
                intent.putExtra("semesterId",semesterId);
                intent.putExtra("semesterName",groupList.get(groupPosition).getSemesterName());
                setResult(RESULT_OK,intent);
                back();
            }
        });
    }


    /**
     * Finishes with a custom exit transition: no animation for the screen being revealed and
     * anim_marquee_out_bottom for this one. overridePendingTransition has to follow finish to
     * apply to it.
     */
    private void back() {
        finish();
        overridePendingTransition(0, R.anim.anim_marquee_out_bottom);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the list references once the activity is destroyed.
        semesterList = null;
        groupList = null;
    }


    // 点击手机返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes through back, so it gets the same exit animation as Cancel, but
        // since no result is set the caller receives RESULT_CANCELED rather than RESULT_NOTHING.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }
}
