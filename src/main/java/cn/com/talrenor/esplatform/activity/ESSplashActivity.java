/*
 * Splash screen that waits about two seconds and then routes the user. With a logged-in chat
 * session it loads all conversations and groups on a background thread, then opens MainActivity
 * unless a voice or video call screen is on top; otherwise it opens ESLoginActivity. Either way it
 * sets is_can_intent_login and finishes, and pressing back twice within two seconds ends the
 * process.
 */
package cn.com.talrenor.esplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.esplatform.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.ui.VideoCallActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.VoiceCallActivity;
import cn.com.talrenor.lib_utils.utils.T;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.hyphenate.util.EasyUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ESSplashActivity extends BaseActivity {

    /**
     * Minimum splash duration in milliseconds, used by both branches.
     */
    private static final int sleepTime = 2000;
    /**
     * Instance field, unlike the static flag on the login screen; true during the two seconds
     * after a first back press.
     */
    private boolean isExit;

    @Override
    protected int getContentViewId() {
        return R.layout.app_splash_activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading and sleeping run on a new thread, so the main thread is not blocked while the
        // splash is shown.
        new Thread(new Runnable() {
            public void run() {
                if (DemoHelper.getInstance().isLoggedIn()) {
                    // auto login mode, make sure all group and conversation is loaed before enter the main screen
                    DemoHelper.getInstance().setEaseUIProviders();
                    long start = System.currentTimeMillis();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();
                    long costTime = System.currentTimeMillis() - start;
                    //wait
                    if (sleepTime - costTime > 0) {
                        try {
                            Thread.sleep(sleepTime - costTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    String st = EasyUtils.getTopActivityName(EMClient.getInstance().getContext());
                    // A null top activity name falls through to opening MainActivity.
                    if (st != null && (st.equals(VideoCallActivity.class.getName()) || st.equals(VoiceCallActivity.class.getName()))) {
                        //voip call is proceeding, not need to start main activity
                    } else {
                        startActivity(new Intent(ESSplashActivity.this, MainActivity.class));
                    }
                    PreferenceUtils.setPrefBoolean(esContext,"is_can_intent_login", true);
                    ESSplashActivity.this.finish();
                } else {
                    try {
                        // An interrupted sleep is ignored, and navigation to the login screen goes
                        // ahead at once.
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                    startActivity(new Intent(ESSplashActivity.this, ESLoginActivity.class));
                    PreferenceUtils.setPrefBoolean(esContext,"is_can_intent_login", true);
                    ESSplashActivity.this.finish();
                }
            }
        }).start();
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        hindSystemUI();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {

    }

    /**
     * 关闭app方法
     * isExit变量为false时,按一次返回不退出app;为true时,不再
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                break;
        }
        return result;
    }

    /**
     * Same two-press logic as the login screen: a second press within 2000 ms sets the flag,
     * finishes and calls System.exit(0).
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            T.showThort(esContext, "再按一次退出程序");
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            PreferenceUtils.setPrefBoolean(esContext,"is_can_intent_login", true);
            finish();
            System.exit(0);
        }
    }

}
