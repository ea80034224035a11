/*
 * Chat settings screen with two on/off switches and a clear-history action. The speaker-playback
 * switch is stored in the DemoHelper model and the enter-style switch through ESUserUitls.
 * initView reads both switch states from those same stores, so the screen shows the last saved
 * choices. Clearing history needs confirmation. It deletes each local conversation, empties each
 * joined group's conversation, then calls selectedAllForServer with department 0. That call walks
 * the server's department tree and deletes the conversation for each user it finds.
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
import cn.com.talrenor.lib_utils.bean.contact.ESGetDeptAndUserHttp;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.DemoModel;
import cn.com.talrenor.lib_utils.library.slidingfinish.AnimationUtil;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.mineitem.ESOnlyTextItemLayout;
import cn.com.talrenor.lib_utils.weight.mineitem.ESSettingButtonItemLayout;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.ESUserUitls;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * Implements OnOffListener so both switch rows report toggles to onState and offState, which tell
 * the rows apart by view.
 */
public class MineChatActivity extends BaseActivity implements ESSettingButtonItemLayout.OnOffListener{
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private ESSettingButtonItemLayout voicePlayerButton;
    private ESSettingButtonItemLayout enterButton;
    private ESOnlyTextItemLayout clearNewsButton;

    /**
     * Taken from DemoHelper so the speaker switch reads and writes the same model object.
     */
    private DemoModel settingsModel;
    public static void start(Context context) {
        Intent starter = new Intent(context, MineChatActivity.class);
        context.startActivity(starter);
        AnimationUtil.getInstance(context).setAnimation();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.mine_setting_chat;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        AnimationUtil.getInstance(esContext).setSlidingFinish();
        titleBar = (ESMineTitleView) findView(R.id.es_title_chat);
        voicePlayerButton = (ESSettingButtonItemLayout) findView(R.id.es_onoff_voiceplayer);
        enterButton = (ESSettingButtonItemLayout) findView(R.id.es_onoff_enternews);
        clearNewsButton = (ESOnlyTextItemLayout) findView(R.id.es_clearnews);
        titleBar.setTextTitle(getString(R.string.mine_setting_title_chat), 1);
        ivBack = titleBar.setHaveBack();

        // The enter switch starts from the stored preference read here; offState and onState write
        // back to the same store.
        boolean settingEnterStylePF = ESUserUitls.getSettingEnterStylePF(esContext);
        enterButton.setOnOffState(settingEnterStylePF);

        settingsModel = DemoHelper.getInstance().getModel();

        if(settingsModel.getSettingMsgSpeaker()){
            voicePlayerButton.setOnOffState(true);
        }else{
            voicePlayerButton.setOnOffState(false);
        }

        voicePlayerButton.setButtonListener(this);
        enterButton.setButtonListener(this);
        addClick(ivBack);
        addClick(clearNewsButton);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        }else if(v.equals(clearNewsButton)){
            showAlerDialog();
        }
    }

    private void showAlerDialog() {
        // The dialog callback acts only when confirmed is true; cancelling leaves all history in
        // place.
        ESAlertDialog dialog = new ESAlertDialog(esContext, "提示", "是否清空聊天记录", null, true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if(confirmed){
                    //清理个人聊天记录
                    Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
                    // Every key in the local conversation map is deleted, with true passed to
                    // deleteConversation.
                    for (String username : allConversations.keySet()) {
                        EMClient.getInstance().chatManager().deleteConversation(username, true);
                    }

                    //清理群聊记录
                    List<EMGroup> grouplist = EMClient.getInstance().groupManager().getAllGroups();
                    // Each joined group's conversation is looked up as GroupChat and only its
                    // messages are cleared. A group with no local conversation returns null and is
                    // skipped.
                    for (EMGroup emGroup : grouplist) {
                        EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(emGroup.getGroupId(), EMConversation.EMConversationType.GroupChat);
                        if(emConversation!=null){
                            emConversation.clearAllMessages();
                        }
                    }

                    //清理部门记录
                    selectedAllForServer(0);
                    // The department walk is asynchronous, so this toast appears before its
                    // server-driven deletions have run.
                    T.showThort(esContext,"清理聊天记录成功");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onState(View view) {
        // Both checks run independently, and a view that matches neither switch changes nothing.
        if(view.equals(voicePlayerButton)){
            settingsModel.setSettingMsgSpeaker(true);
        }
        if(view.equals(enterButton)){
            ESUserUitls.setSettingEnterStylePF(esContext,true);
        }
    }

    @Override
    public void offState(View view) {
        if(view.equals(voicePlayerButton)){
            settingsModel.setSettingMsgSpeaker(false);
        }
        if(view.equals(enterButton)){
            ESUserUitls.setSettingEnterStylePF(esContext,false);
        }
    }
    /**
     * Starts from deptId 0 on the clear action. Each entry with userId -1 and a deptId other than
     * -1 triggers another call for that department, so the tree is walked one request per
     * department.
     */
    private void selectedAllForServer(final int deptId ){
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService apiServices = retrofit.create(ESHttpService.class);
                // The returned list mixes users and sub-departments for deptId; ApiFunction
                // unwraps it to that list.
                apiServices.getSingleDeptUser(accessToken,deptId)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESGetDeptAndUserHttp.ResultEntity>>() {
                            @Override
                            protected void onError(String error, int errorCode) {
                            }

                            @Override
                            protected void onSuceess(final List<ESGetDeptAndUserHttp.ResultEntity> resultEntities) {
                                // A null or empty list ends this branch of the walk without any
                                // deletion.
                                if (resultEntities == null || resultEntities.size()==0) {
                                }else{
                                    // Deletions run on a new thread instead of the main thread
                                    // that delivered this callback.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (ESGetDeptAndUserHttp.ResultEntity resultEntitiesBean : resultEntities) {
                                                if(resultEntitiesBean.getUserId()!=-1){//个人
                                                    // User conversations are keyed by u followed by the
                                                    // numeric id; for example, userId 42 gives u42.
                                                    String easeId = "u" + resultEntitiesBean.getUserId();
                                                    EMClient.getInstance().chatManager().deleteConversation(easeId, true);
                                                }else{
                                                    if(resultEntitiesBean.getDeptId()!=-1){
                                                        // Called from the worker thread, this starts a fresh
                                                        // request for the sub-department.
                                                        selectedAllForServer(resultEntitiesBean.getDeptId());
                                                    }
                                                }
                                            }

                                        }
                                    }).start();
                                }
                            }
                        });
            }
        }).start();
    }
}
