/*
 * A contract that lets CheckHomeWorkActivity hand itself to a fragment, forward phone key presses
 * to it, and switch it out of full screen.
 */
package cn.com.talrenor.fra_work.interfaces;

import android.view.KeyEvent;

import cn.com.talrenor.fra_work.activity.homework.CheckHomeWorkActivity;

public interface HWFragmentCallBack {

    void setActivityForCallBack(CheckHomeWorkActivity activity);//调用fragment方法，传入activity

    void onActivityKeyDown(int keyCode, KeyEvent event);//调用fragment方法,回传手机按键

    void setNoFullScreen();//设置为非全屏
}
