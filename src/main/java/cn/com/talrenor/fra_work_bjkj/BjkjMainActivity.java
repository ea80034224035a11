/*
 * Hosts the class space page. The launching intent may carry a class id, which is passed into a
 * BJKJPageFragment placed in the frame layout. The activity also acts as that fragment's
 * ActivityCallBack, switching between a white status bar and the immersion bar style when asked.
 * Activity results that arrive here are passed on to the fragment.
 */
package cn.com.talrenor.fra_work_bjkj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.talrenor.fra_work_bjkj.fragment.BJKJPageFragment;
import cn.com.talrenor.fra_work_bjkj.interfaces.ActivityCallBack;
import cn.com.talrenor.lib_utils.base.BaseActivity;

import com.githang.statusbar.StatusBarCompat;

public class BjkjMainActivity extends BaseActivity implements ActivityCallBack {

    private int clazzId;
    private View frameLayout;
    private BJKJPageFragment bjkjPageFragment;


    /**
     * activity的启动器
     *
     * @param context
     */
    public static void start(Context context) {
        // Without the extra, beforSetContentView falls back to class id 0.
        Intent starter = new Intent(context, BjkjMainActivity.class);
        context.startActivity(starter);
    }

    /**
     * activity的启动器
     *
     * @param context
     */
    public static void start(Context context, int clazzId) {
        Intent starter = new Intent(context, BjkjMainActivity.class);
        // The "clazzId" key must match the one read in beforSetContentView.
        starter.putExtra("clazzId", clazzId);
        context.startActivity(starter);
    }


    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // initView builds the fragment from this value, so it has to be read before initView runs.
        clazzId = getIntent().getIntExtra("clazzId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bjkj_main;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        frameLayout = findView(R.id.frame_layout);
        bjkjPageFragment = BJKJPageFragment.newInstance(clazzId);
        bjkjPageFragment.setActivityCallBack(this);
        // Using replace leaves this fragment as the only one in frame_layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, bjkjPageFragment).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {

    }


    // 是否参与沉浸状态栏
    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .keyboardEnable(true)
                .navigationBarColor(R.color.black_deep)
                .navigationBarWithKitkatEnable(false)
                .init();
    }


    @Override
    public void darkColorStatuBar() {
        // Sets a white status bar, and the true flag asks StatusBarCompat for dark status bar
        // icons.
        StatusBarCompat.setStatusBarColor(esContext, this.getResources().getColor(R.color.app_white), true);
    }

    @Override
    public void touMingStatuBar() {
        // Reapplies the same immersion bar settings as initImmersionBar, and does nothing if the
        // bar has not been created.
        if (mImmersionBar != null) {
            mImmersionBar
                    .keyboardEnable(true)
                    .navigationBarColor(R.color.black_deep)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is forwarded if the fragment has not been created yet.
        if (bjkjPageFragment != null) {
            bjkjPageFragment.onActivityForResult(requestCode, resultCode, data);
        }
    }
}
