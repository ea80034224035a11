/*
 * Shows each student's homework in a swipeable pager for review, then reports back whether any
 * review was recorded. The launcher passes the student list, work id and class id through the
 * intent, and beforSetContentView reads them before initView builds one detail fragment per
 * student. The fragments call back through HWActivityCallBack to change page, flag a review or
 * close the screen. The isYued flag set there decides the result code sent on close.
 */
package cn.com.talrenor.fra_work.activity.homework;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.adapter.homework.HWFragmentsAdapter;
import cn.com.talrenor.fra_work.fragment.homework.StudentHomeWorkDetailFragment;
import cn.com.talrenor.fra_work.interfaces.HWActivityCallBack;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.StateWorkStudentBean;
import cn.com.talrenor.lib_utils.utils.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查阅点评作业页面
 */
public class CheckHomeWorkActivity extends BaseActivity implements HWActivityCallBack, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private List<StudentHomeWorkDetailFragment> listFragment;
    private HWFragmentsAdapter fragmentsAdapter;
    /**
     * Request code under which start launches this screen; the caller's onActivityResult receives
     * RESULT_OK or RESULT_CANCELED with it.
     */
    public static final int REQUEST_CHECK = 1;
    private int sutdentId;
    private int workId;
    private int clazzId;
    private List<StateWorkStudentBean.ResultEntity> doWorkList;
    private int initPosition;
    /**
     * Set by isYued and never cleared, so a single report makes the close result RESULT_OK.
     */
    private boolean isYued;
    /**
     * Target page computed in onPageSelected and applied in onPageScrollStateChanged; mIsChanged
     * marks that a jump is pending.
     */
    private int mCurrentPagePosition;
    private boolean mIsChanged;
    private int currentPosition;

    /**
     * The list is cast to Serializable, so it must be a serializable implementation such as
     * ArrayList, or the cast throws ClassCastException.
     */
    public static void start(Activity context, int sutdentId, int workId, List<StateWorkStudentBean.ResultEntity> doWorkList, int clazzId) {
        Intent starter = new Intent(context, CheckHomeWorkActivity.class);
        starter.putExtra("sutdentId", sutdentId);
        starter.putExtra("workId", workId);
        starter.putExtra("clazzId", clazzId);
        starter.putExtra("doWorkList", (Serializable) doWorkList);
        context.startActivityForResult(starter, REQUEST_CHECK);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Missing ids default to 0, and a missing list ends the screen.
        sutdentId = getIntent().getIntExtra("sutdentId", 0);
        workId = getIntent().getIntExtra("workId", 0);
        clazzId = getIntent().getIntExtra("clazzId", 0);
        doWorkList = (List<StateWorkStudentBean.ResultEntity>) getIntent().getSerializableExtra("doWorkList");

        if (doWorkList == null) {
            finish();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_check_homework;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        viewPager = ((ViewPager) findView(R.id.view_pager));

        listFragment = new ArrayList<>();
        int position = 0;
        List<Integer> ids = new ArrayList<>();
        // Fragments follow list order, and the index whose id matches sutdentId becomes the start
        // page. For example, sutdentId 42 at index 2 opens page 2. With no match the pager opens
        // on page 0, and with duplicate ids the last match wins.
        for (StateWorkStudentBean.ResultEntity sr : doWorkList) {
            if(sutdentId == sr.getId())
                initPosition = position;
            StudentHomeWorkDetailFragment fragment = StudentHomeWorkDetailFragment.newInstance(position, doWorkList.size(), sr.getId(), workId, sr.getId(), clazzId);
            fragment.setActivityForCallBack(this);
            listFragment.add(fragment);
            position++;
        }


        fragmentsAdapter = new HWFragmentsAdapter(getSupportFragmentManager(), listFragment);

        viewPager.setAdapter(fragmentsAdapter);
        // Passing false jumps straight to the start page without the slide animation.
        viewPager.setCurrentItem(initPosition, false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // swallow move events while in landscape (full screen)
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return true;
                }

            // A move in portrait falls through to here and is dispatched normally, as are all
            // other actions.
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onRefreshPosition(int position) {
        // The null check skips calls made before initView has built the pager; the one-argument
        // setCurrentItem animates the change.
        if (viewPager != null) {
            currentPosition = position;
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onChangeState(int position, boolean isPingYue) {
    }

    @Override
    public void isYued() {
        isYued = true;
    }

    @Override
    public void back() {
        if(isYued)
            setResult(RESULT_OK);
        else
            setResult(RESULT_CANCELED);

        finish();
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mIsChanged = true;
        if (position > doWorkList.size()) {
            mCurrentPagePosition = 1;
        } else if (position < 1) {
            mCurrentPagePosition = doWorkList.size();
        } else {
            mCurrentPagePosition = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The jump happens only after the swipe has fully settled, once per selection, and without
        // animation.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (mIsChanged) {
                mIsChanged = false;
                L.i("跳转到哪个位置==", "" + mCurrentPagePosition);
                viewPager.setCurrentItem(mCurrentPagePosition, false);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back restores portrait and tells the visible fragment to leave full screen
        // instead of closing. In portrait it sets the result from isYued and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                currentPosition = viewPager.getCurrentItem();
                StudentHomeWorkDetailFragment fragment = listFragment.get(currentPosition);
                fragment.setNoFullScreen();
            } else {
                if (isYued)
                    setResult(RESULT_OK);
                else
                    setResult(RESULT_CANCELED);
                finish();
            }
        }
        return false;
    }
}
