/*
 * Shows a class's honors on two swipeable tabs, both backed by ClazzHonorFragment for the same
 * class id: type 2 under the class-honor title first, then type 1 under the personal-honor title.
 * The back button closes the screen. Users with the "honor" permission also get a "+" title button
 * that opens AddClazzHonorActivity for the class.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzhonor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.BJKJPermessionUtils;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.clazzhonor.manage.AddClazzHonorActivity;
import cn.com.talrenor.fra_work_bjkj.fragment.clazzhonor.ClazzHonorFragment;
import cn.com.talrenor.lib_utils.adapter.FragmentsAdapter;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级荣誉
 */

public class ClazzHonorActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentsAdapter mainFragmentAdapter;
    private List<Fragment> pageFagments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private int classId;
    private TextView tvRightAdd;
    private boolean havePermession;


    /**
     * Opens the screen for one class; beforSetContentView reads the "classId" extra back and
     * defaults to 0.
     */
    public static void start(Context context, int classId) {

        Intent starter = new Intent(context, ClazzHonorActivity.class);
        starter.putExtra("classId", classId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);

        classId = getIntent().getIntExtra("classId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_honor;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

        titleBar = (ESMineTitleView) findView(R.id.es_title_notice);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);

        titleBar.setTextTitle("班级荣誉", 1);//标题样式
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

        // The TabLayout's first child is the strip that holds the tab views, so the dividers and
        // padding set here fall between and around the tabs; 10 dp is converted to pixels for the
        // current screen density.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);//设置分割线
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));//设置分割线样式
        linearLayout.setPadding(0, DensityUtil.dip2px(esContext, 10), 0, DensityUtil.dip2px(esContext, 10));

        // The add button is created only with the "honor" permission; otherwise tvRightAdd stays
        // null.
        havePermession = BJKJPermessionUtils.isHavePermession("honor");
        if (havePermession) {

            tvRightAdd = titleBar.setRightTextButton("+");
            tvRightAdd.setTextColor(getResources().getColor(R.color.color_4a4a4a));
            tvRightAdd.setTextSize(24);
            addClick(tvRightAdd);
        }

    }

    @Override
    protected void initData() {

        // Fragment order must match the order of pageTitles: index 0 is the class tab and index 1
        // the personal tab.
        ClazzHonorFragment clazzHonr = ClazzHonorFragment.newInstance(2, classId);
        ClazzHonorFragment personHonor = ClazzHonorFragment.newInstance(1, classId);
        pageFagments.add(clazzHonr);
        pageFagments.add(personHonor);
        pageTitles.add("班级荣誉");
        pageTitles.add("个人荣誉");
        mainFragmentAdapter = new FragmentsAdapter(getSupportFragmentManager(), pageFagments, pageTitles);
        // With a limit of 2 and only two pages, neither fragment is destroyed when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mainFragmentAdapter);
        // The tabs are linked to the pager after the adapter is set, so their labels come from
        // pageTitles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onClick(View v, int id) {

        // Back closes the screen. The add branch checks tvRightAdd for null because the button
        // exists only for users with the honor permission.
        if (v.equals(ivBack)) {

            finish();
        } else if (tvRightAdd != null && v.equals(tvRightAdd)) {//新增按钮

            AddClazzHonorActivity.start(esContext, classId);
        }
    }
}
