/*
 * Lets the user pick one teacher or student of a class and returns that person to the caller.
 * start opens it for result with REQUEST_SELECT. initData builds two SelectPersonFragment pages,
 * adds them teacher first and student second, and binds them to the tabs. The fragments report
 * back through ActivitySelectPersonCallBack: the count methods rewrite the tab titles, and
 * onSelected packs the picked person into the result and closes the page.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.fragment.clazzmanage.SelectPersonFragment;
import cn.com.talrenor.lib_utils.adapter.FragmentsAdapter;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员
 */
public class SelectPersonAcitvity extends BaseActivity implements ActivitySelectPersonCallBack{
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> pageFagments = new ArrayList<>();
    private FragmentsAdapter mainFragmentAdapter;
    private List<String> pageTitles = new ArrayList<>();
    private int classId;
    /**
     * Request code the caller must match in onActivityResult.
     */
    public static final int REQUEST_SELECT = 111;

    public static void start(Activity context,int classId){
        Intent starter = new Intent(context, SelectPersonAcitvity.class);
        starter.putExtra("classId",classId);

        context.startActivityForResult(starter,REQUEST_SELECT);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        classId = getIntent().getIntExtra("classId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_person;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.title_person);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);

        titleBar.setTextTitle("选择人员", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

        // The tab layout's first child is the LinearLayout holding the tab views, so the divider
        // goes between tabs; 10dp is converted to pixels for the top and bottom padding.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this,R.drawable.layout_divider_vertical));
        linearLayout.setPadding(0, DensityUtil.dip2px(esContext,10),0,DensityUtil.dip2px(esContext,10));

    }

    @Override
    protected void initData() {
        // The teacher page is built with 2 and the student page with 1, both for the same class
        // id.
        SelectPersonFragment teacherFragment = SelectPersonFragment.newInstance(2, classId);
        SelectPersonFragment studentFragment = SelectPersonFragment.newInstance(1, classId);

        // Hands each fragment this activity, which implements ActivitySelectPersonCallBack.
        teacherFragment.setActivityContext(this);
        studentFragment.setActivityContext(this);

        // The order of adding decides the tab index, so tabs 0 and 1 are the ones onTeacherNum and
        // onStudentNum rename.
        pageFagments.add(teacherFragment);
        pageFagments.add(studentFragment);

        // Titles start at zero and are replaced once the fragments report their counts.
        pageTitles.add("教师0人");
        pageTitles.add("学生0人");

        mainFragmentAdapter = new FragmentsAdapter(getSupportFragmentManager(), pageFagments, pageTitles);

        // With a limit of 2 both pages stay alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mainFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onClick(View v, int id) {
        if(v.equals(ivBack)){
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onTeacherNum(int num) {
        tabLayout.getTabAt(0).setText("教师"+num+"人");

    }

    @Override
    public void onStudentNum(int num) {

        tabLayout.getTabAt(1).setText("学生"+num+"人");
    }
    @Override
    public void onSelected(int type,int personId, String name, int companyId) {
        Intent intent = new Intent();
        intent.putExtra("type",type);
        intent.putExtra("personId",personId);
        intent.putExtra("name",name);
        intent.putExtra("companyId",companyId);
        setResult(RESULT_OK,intent);
        finish();
    }
}
