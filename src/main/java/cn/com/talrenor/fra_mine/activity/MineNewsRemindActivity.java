/*
 * Notification settings screen with three switches (notifications, sound, vibration), all backed
 * by the DemoModel from DemoHelper. initView fetches the model and wires the switches to this
 * listener, initData copies the stored values onto the switches, and onState/offState write each
 * change back. The notification switch acts as a master: turning it off shows sound and vibration
 * as off but keeps their stored values, and turning it on shows the stored values again.
 */
package cn.com.talrenor.fra_mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.talrenor.fra_mine.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.DemoModel;
import cn.com.talrenor.lib_utils.library.slidingfinish.AnimationUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.mineitem.ESSettingButtonItemLayout;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

/**
 * 新消息提醒
 */

public class MineNewsRemindActivity extends BaseActivity implements ESSettingButtonItemLayout.OnOffListener {

    /**
     * Title bar; it provides the back ImageView compared in onClick.
     */
    private ESMineTitleView titleBar;
    //返回
    private ImageView ivBack;
    //新消息提醒
    private ESSettingButtonItemLayout newsNoticButton;
    //声音提醒
    private ESSettingButtonItemLayout newsVoiceButton;
    //震动
    private ESSettingButtonItemLayout newsShakeButton;
    /**
     * Holds the stored switch values; initData reads it, so it must be assigned in initView first.
     */
    private DemoModel settingsModel;
    private EMOptions chatOptions;


    /**
     * Starts the screen and applies AnimationUtil's transition after startActivity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MineNewsRemindActivity.class);
        context.startActivity(starter);
        AnimationUtil.getInstance(context).setAnimation();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.mine_setting_newsremind;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        AnimationUtil.getInstance(esContext).setSlidingFinish();
        titleBar = (ESMineTitleView) findView(R.id.es_setting_newsremind);
        newsNoticButton = (ESSettingButtonItemLayout) findView(R.id.es_onoff_news_notic);
        newsVoiceButton = (ESSettingButtonItemLayout) findView(R.id.es_onoff_news_voice);
        newsShakeButton = (ESSettingButtonItemLayout) findView(R.id.es_onoff_news_shake);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        titleBar.setTextTitle(getString(R.string.mine_setting_title_newnotic),1);
        settingsModel = DemoHelper.getInstance().getModel();
        chatOptions = EMClient.getInstance().getOptions();
        newsNoticButton.setButtonListener(this);
        newsVoiceButton.setButtonListener(this);
        newsShakeButton.setButtonListener(this);
    }

    /**
     * Stored values are shown first, then the notification check overrides them: with notification
     * false and sound true, all three switches show off while the model still holds sound true.
     */
    @Override
    protected void initData() {
        if (settingsModel.getSettingMsgSound()) {
            newsVoiceButton.setOnOffState(true);
        } else {
            newsVoiceButton.setOnOffState(false);
        }

        if (settingsModel.getSettingMsgVibrate()) {
            newsShakeButton.setOnOffState(true);
        } else {
            newsShakeButton.setOnOffState(false);
        }

        if (settingsModel.getSettingMsgNotification()) {
            newsNoticButton.setOnOffState(true);
        } else {
            newsNoticButton.setOnOffState(false);
            newsVoiceButton.setOnOffState(false);
            newsShakeButton.setOnOffState(false);
        }
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        }

    }

    /**
     * Called when a switch is turned on; only the switch that matches is handled.
     */
    @Override
    public void onState(View view) {
        if (view.equals(newsNoticButton)) {
            L.i("提示==打开");
            // Sound and vibration display is restored from the model, because turning
            // notifications off changed only their display and not their stored values.
            if (settingsModel.getSettingMsgSound()) {
                newsVoiceButton.setOnOffState(true);
            } else {
                newsVoiceButton.setOnOffState(false);
            }

            if (settingsModel.getSettingMsgVibrate()) {
                newsShakeButton.setOnOffState(true);
            } else {
                newsShakeButton.setOnOffState(false);
            }
            // The master flag is stored after the sub-switches are refreshed.
            settingsModel.setSettingMsgNotification(true);
        } else if (view.equals(newsVoiceButton)) {
            L.i("声音==打开");
            settingsModel.setSettingMsgSound(true);
        } else if (view.equals(newsShakeButton)) {
            L.i("震动==打开");
            settingsModel.setSettingMsgVibrate(true);
        }
    }

    /**
     * Called when a switch is turned off.
     */
    @Override
    public void offState(View view) {
        if (view.equals(newsNoticButton)) {
            L.i("提示==关闭");
            // Turning notifications off only sets the sub-switch display; the stored sound and
            // vibration flags stay as they were.
            newsVoiceButton.setOnOffState(false);
            newsShakeButton.setOnOffState(false);
            settingsModel.setSettingMsgNotification(false);
        } else if (view.equals(newsVoiceButton)) {
            L.i("声音==关闭");
            settingsModel.setSettingMsgSound(false);
        } else if (view.equals(newsShakeButton)) {
            L.i("震动==关闭");
            settingsModel.setSettingMsgVibrate(false);
        }
    }
}
