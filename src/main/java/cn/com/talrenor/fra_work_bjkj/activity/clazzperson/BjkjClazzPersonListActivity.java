/*
 * Shows a class's members on two swipeable tabs, teachers first and students second, for the class
 * id passed to `start`. `initData` creates one `ClazzPersonFragment` per tab for that class, with
 * placeholder titles of zero people. It places the fragments in a `ViewPager` and links the pager
 * to a `TabLayout`. Each fragment receives this activity, which implements
 * `ActivityPersonCallBack`. The `onTeacherNum` and `onStudentNum` callbacks then rewrite the
 * titles of tabs 0 and 1 with the real counts.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzperson;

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
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.ClazzPersonAdapter;
import cn.com.talrenor.fra_work_bjkj.fragment.clazzperson.ClazzPersonFragment;
import cn.com.talrenor.fra_work_bjkj.interfaces.clazzperson.ActivityPersonCallBack;
import cn.com.talrenor.lib_utils.adapter.FragmentsAdapter;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级成员列表
 */
public class BjkjClazzPersonListActivity extends BaseActivity implements ActivityPersonCallBack {
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private static final int REQUEST_PERSON = 1;
    private ListView lvPerson;
    private int classId;
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;
    private ClazzPersonAdapter clazzPersonAdapter;
    private FragmentsAdapter mainFragmentAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> pageFagments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();


    public static void start(Context context, int classId) {
        Intent starter = new Intent(context, BjkjClazzPersonListActivity.class);
        starter.putExtra("classId", classId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Defaults to 0 when the extra is absent; the same id is given to both fragments.
        classId = getIntent().getIntExtra("classId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_person;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.title_person);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);
        titleBar.setTextTitle("班级成员", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        // The first child of a `TabLayout` is the strip holding the tab views, so dividers between
        // tabs and the 10dp vertical padding are applied to that strip.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this,
                R.drawable.layout_divider_vertical));
        linearLayout.setPadding(0, DensityUtil.dip2px(esContext, 10), 0, DensityUtil.dip2px(esContext, 10));
    }

    @Override
    protected void initData() {
        // List order fixes tab order: the fragment created with 2 sits at index 0 under the
        // teacher title, and the one created with 1 sits at index 1 under the student title. The
        // two count callbacks rely on these indexes.
        ClazzPersonFragment fragment1= ClazzPersonFragment.newInstance(2, classId);
        ClazzPersonFragment fragment2=ClazzPersonFragment.newInstance(1, classId);
        // Each fragment gets this activity, which implements `ActivityPersonCallBack`, so it can
        // report its count back.
        fragment1.setActivityContext(this);
        fragment2.setActivityContext(this);
        pageFagments.add(fragment1);
        pageFagments.add(fragment2);
        // These titles are placeholders until the fragments report their counts.
        pageTitles.add("教师0人");
        pageTitles.add("学生0人");
        mainFragmentAdapter=new FragmentsAdapter(getSupportFragmentManager(),pageFagments,pageTitles);

        // With only two pages, a limit of 2 keeps both fragments attached, so each can load and
        // report its count without the user swiping to it.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mainFragmentAdapter);
        // `setupWithViewPager` builds the tabs from the adapter's titles, so it must follow
        // `setAdapter`; only after this call do tabs 0 and 1 exist for the count callbacks.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            this.finish();
        }
    }

    @Override
    public void onTeacherNum(int num) {
        // Index 0 is the teacher tab because of the order in which `initData` adds the fragments.
        tabLayout.getTabAt(0).setText("教师"+num+"人");
    }

    @Override
    public void onStudentNum(int num) {
        tabLayout.getTabAt(1).setText("学生"+num+"人");
    }
}
