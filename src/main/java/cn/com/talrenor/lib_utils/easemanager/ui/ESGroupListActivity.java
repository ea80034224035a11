/*
 * BaseActivity subclass with layout id 0 and empty bodies for its view setup, data loading and
 * click handling.
 */
package cn.com.talrenor.lib_utils.easemanager.ui;

import android.os.Bundle;
import android.view.View;

import cn.com.talrenor.lib_utils.base.BaseActivity;

public class ESGroupListActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {

    }
}
