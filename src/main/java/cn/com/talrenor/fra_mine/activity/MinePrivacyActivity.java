/*
 * Privacy settings screen with four switches. The show-phone switch is synced with the server: a
 * change sends 1 or 0 and keeps the new state only when the server reports code 1, otherwise it
 * flips the switch back. The delete-on-leaving-group switch is written to both the DemoModel and
 * the chat SDK's EMOptions. The recommend and auto-agree switches only log. initView reads the
 * stored show-phone and delete-messages values and sets the initial switch states from them.
 */
package cn.com.talrenor.fra_mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.talrenor.fra_mine.R;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.DemoModel;
import cn.com.talrenor.lib_utils.library.slidingfinish.AnimationUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.mineitem.ESSettingButtonItemLayout;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.ESUserUitls;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * 隐私页面
 */

public class MinePrivacyActivity extends BaseActivity implements ESSettingButtonItemLayout.OnOffListener {

    //返回
    private ImageView ivBack;
    //推荐
    private ESSettingButtonItemLayout recommendFriendButton;
    //显示号码
    private ESSettingButtonItemLayout showPhoneButton;
    /**
     * Show-phone value read from ESUserUitls in initView, used only to set the switch's first
     * state.
     */
    private boolean settingShowPhoneNum;
    private ESSettingButtonItemLayout autoAgreeAddGroupButton;
    //退出管理群管理记录
    private ESSettingButtonItemLayout outClearData;
    /**
     * Stores the delete-messages-on-exit-group flag; set in initView before any switch callback
     * writes to it.
     */
    private DemoModel settingsModel;
    /**
     * SDK options object kept next to the model so both receive the same delete-messages value.
     */
    private EMOptions chatOptions;
    private ESMineTitleView titleBar;
    //打开是1  关闭是0
    private int tingPhoneShow;

    /**
     * Starts the screen and applies AnimationUtil's transition after startActivity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MinePrivacyActivity.class);
        context.startActivity(starter);
        AnimationUtil.getInstance(context).setAnimation();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.mine_setting_privacy_activity;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        AnimationUtil.getInstance(esContext).setSlidingFinish();
        titleBar = (ESMineTitleView) findView(R.id.es_title_privacy);
        recommendFriendButton = (ESSettingButtonItemLayout) findView(R.id.es_onoff_recommendfriend);
        showPhoneButton = (ESSettingButtonItemLayout) findView(R.id.es_onoff_showphone);
        autoAgreeAddGroupButton = (ESSettingButtonItemLayout) findView(R.id.es_onoff_auto_agree);
        outClearData = (ESSettingButtonItemLayout) findView(R.id.es_onoff_out_cleardata);
        titleBar.setTextTitle(getString(R.string.mine_setting_title_privacy), 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        recommendFriendButton.setButtonListener(this);
        showPhoneButton.setButtonListener(this);
        autoAgreeAddGroupButton.setButtonListener(this);
        outClearData.setButtonListener(this);

        // The switch starts from the locally saved value, not from the server; the server is
        // contacted only when the user changes it.
        settingShowPhoneNum = ESUserUitls.getSettingShowPhoneNum(esContext);
        showPhoneButton.setOnOffState(settingShowPhoneNum);
        settingsModel = DemoHelper.getInstance().getModel();
        chatOptions = EMClient.getInstance().getOptions();
        // Initial state of the exit-group switch comes from the model.
        boolean deleteMessagesAsExitGroup = settingsModel.isDeleteMessagesAsExitGroup();
        outClearData.setOnOffState(deleteMessagesAsExitGroup);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        }

    }

    /**
     * Called when a switch turns on; independent if checks, each comparing against one stored
     * switch.
     */
    @Override
    public void onState(View view) {
        if (view.equals(recommendFriendButton)) {
            L.i("推荐==开");
        }

        if (view.equals(showPhoneButton)) {
            L.i("显示号码==开");
            // Passes 1 for show; the switch stays on only if the request in settingPhoneShow
            // succeeds.
            settingPhoneShow(1);
        }

        if (view.equals(autoAgreeAddGroupButton)) {
            L.i("自动加群==开");
        }
        if (view.equals(outClearData)) {
            L.i("退出清理记录==开");
            // Written to both the model and the live SDK options so the two stay equal.
            settingsModel.setDeleteMessagesAsExitGroup(true);
            chatOptions.setDeleteMessagesAsExitGroup(true);
        }
    }

    /**
     * Called when a switch turns off; mirrors onState with the opposite values.
     */
    @Override
    public void offState(View view) {
        if (view.equals(recommendFriendButton)) {
            L.i("推荐==关");
        }

        if (view.equals(showPhoneButton)) {
            L.i("显示号码==关");
            // Passes 0 for hide, following the 1 = on, 0 = off convention of tingPhoneShow.
            settingPhoneShow(0);
        }

        if (view.equals(autoAgreeAddGroupButton)) {
            L.i("自动加群==关");
        }
        if (view.equals(outClearData)) {
            L.i("退出清理记录==关");
            settingsModel.setDeleteMessagesAsExitGroup(false);
            chatOptions.setDeleteMessagesAsExitGroup(false);
        }
    }

    /**
     * 设置显示与隐藏 手机号码
     */
    public void settingPhoneShow(final int tingPhoneShow) {

        // Sends the new show-phone state; the parameter is final so the inner callbacks can read
        // it, and inside this method it hides the field of the same name.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                // accessToken and the 0/1 value go to changePhoneNumShowState; results come back
                // on the main thread so the handlers can change the switch.
                esHttpService.changePhoneNumShowState(accessToken, tingPhoneShow)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String s, int i) {
                                // Reverts the switch: a failed show request (1) sets it off and a
                                // failed hide request (0) sets it on.
                                showPhoneButton.setOnOffState(tingPhoneShow != 1);
                                setShowToastText("设置失败");
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                                String showText = "";
                                // Only code 1 counts as success; the stored flag becomes true for
                                // 1 and false for 0, and the switch is set to match.
                                if (baseReponseResult.getCode() == 1) {
                                    ESUserUitls.setSettingShowPhoneNum(esContext
                                            , tingPhoneShow == 1);
                                    if (tingPhoneShow == 1) {
                                        showPhoneButton.setOnOffState(true);
                                        showText = "设置成功";
                                    } else {
                                        showPhoneButton.setOnOffState(false);
                                        showText = "取消显示成功";
                                    }
                                } else {
                                    // A reply with any other code reverts the switch in the same
                                    // way as onError, e.g. a rejected show request leaves it off.
                                    if (tingPhoneShow == 1){
                                        showPhoneButton.setOnOffState(false);
                                    }else {
                                        showPhoneButton.setOnOffState(true);
                                    }
                                    showText = "设置失败";
                                }
                                // One toast per reply, with text chosen by the branch above.
                                setShowToastText(showText);
                            }
                        });
            }
        }).start();
    }

}
