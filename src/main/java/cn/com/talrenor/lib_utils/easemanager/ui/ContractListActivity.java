/*
 * Shows the contact list by hosting a single ContactListFragment inside this activity's layout.
 * start opens the screen and then applies the shared enter and exit animation.
 */
package cn.com.talrenor.lib_utils.easemanager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.library.slidingfinish.AnimationUtil;

/**
 * 联系人列表页面，主要是由联系人列表Fragment组成
 */
public class ContractListActivity extends BaseActivity {
    private ContactListFragment contactListFragment;

    /**
     * Launches the screen from any Context and then runs the transition set up by AnimationUtil
     * for that context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ContractListActivity.class);
        context.startActivity(starter);
        //设置进入出去的动画
        AnimationUtil.getInstance(context).setAnimation();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.news_contractlist_activity;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        // Lets the user close the page with the sliding gesture before the fragment is attached.
        AnimationUtil.getInstance(esContext).setSlidingFinish();
        contactListFragment = new ContactListFragment();
        // replace rather than add, so a repeated initView leaves only one list fragment in
        // frame_contract.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_contract, contactListFragment).commit();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {

    }

}
