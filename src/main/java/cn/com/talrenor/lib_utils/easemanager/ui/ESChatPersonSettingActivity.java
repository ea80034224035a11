/*
 * Settings page for a one-to-one chat, opened with the contact's id in the "userId" extra. It
 * reads that id before the layout is built and loads the avatar, the name and two switch states.
 * The do-not-disturb flag is read and written through ESUserUitls, and the pin-to-top flag through
 * PreferenceUtils and DemoHelper's top-user store. Row taps go through onClick, which opens
 * history search or the contact's detail page, clears the messages, or flips one of the switches.
 * The display name comes back later through callBack and is only used to word the clear-history
 * prompt.
 */
package cn.com.talrenor.lib_utils.easemanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.mineitem.ESOnlyTextItemLayout;
import cn.com.talrenor.lib_utils.weight.mineitem.ESSettingButtonItemLayout;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.domain.TopUser;
import com.hyphenate.easeui.listener.CallBackStringListener;
import com.hyphenate.easeui.utils.ESUserUitls;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.hyphenate.easeui.utils.T;
import com.hyphenate.easeui.widget.EaseAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class ESChatPersonSettingActivity extends BaseActivity implements ESSettingButtonItemLayout.OnOffListener , CallBackStringListener {

    /**
     * Title bar whose back icon and title text view are created and read from here.
     */
    private ESMineTitleView titleBar;//标题栏
    private ImageView ivBack, ivHead;//返回，头像

    private TextView tvName;//名字

    private ESOnlyTextItemLayout itemLookHistory, itemClearHistory;//查看消息，清空消息记录item

    private EaseUser easeUser;//用户对象


    private View llPersonDetail;//个人详情item
    private ESSettingButtonItemLayout esButtonTopConversation;//置顶设置item
    private ESSettingButtonItemLayout esButtonDistuib;//消息免打扰设置item


    /**
     * Pin state read at startup from the per-user preference key; later toggles read the switch
     * itself.
     */
    private boolean isTopChat;//是否为置顶聊天

    /**
     * Contact id from the "userId" extra. It keys the conversation, both preferences and the
     * screens opened from this one.
     */
    private String userInfoId;//接收的传递过来的id

    /**
     * Stays null until callBack delivers a non-null name; emptyHistory checks it to pick the
     * prompt text.
     */
    private String  name;//回调获取的用户名字

    /**
     * 用户详情信息页面，跳转此页面
     *
     * @param appCompatActivity
     */
    public static void start(final ChatFragment appCompatActivity, String toJid) {
        // The Intent is built from the fragment's host activity, but the fragment starts it.
        Intent starter = new Intent(appCompatActivity.getActivity(), ESChatPersonSettingActivity.class);
        starter.putExtra("userId", toJid);
        appCompatActivity.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Read before the content view is set, so initView can already use it for the preference
        // lookups.
        userInfoId = getIntent().getStringExtra("userId");
        easeUser = EaseUserUtils.getUserInfo(userInfoId);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.news_person_info_detail_activity;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

        //找到相应布局的id
        titleBar = findView(R.id.es_title_person);
        ivHead = findView(R.id.iv_person_head);
        tvName = findView(R.id.tv_name);
        itemLookHistory = findView(R.id.item_look_history);
        esButtonTopConversation = findView(R.id.es_setting_button_top);
        esButtonDistuib = findView(R.id.es_setting_button_disturb);
        itemClearHistory = findView(R.id.item_clear_history);
        llPersonDetail = findView(R.id.ll_person_detail);

        // Starts with an empty title; initData fills it once ESUserUitls resolves the name.
        titleBar.setTextTitle("", 1);

        //获取消息免打扰的设置
        boolean newsDisturbPF = ESUserUitls.getNewsDisturbPF(esContext, userInfoId);
        // The stored flag and the switch are opposite: a stored true shows the switch off.
        // disturbSetting keeps this same mapping.
        esButtonDistuib.setOnOffState(!newsDisturbPF);

        //获取置顶信息
        isTopChat = PreferenceUtils.getPrefBoolean(esContext,nameMyself+userInfoId + "group_setting_top_chat", false);
        esButtonTopConversation.setOnOffState(isTopChat);

        //返回
        ivBack = titleBar.setHaveBack();

        //设置条目点击事件
        addClick(ivBack);
        addClick(itemLookHistory);
        addClick(itemClearHistory);
        addClick(llPersonDetail);
        addClick(esButtonDistuib);
        addClick(esButtonTopConversation);

    }

    @Override
    protected void initData() {
        //设置头像和名字
        ESUserUitls.setUserAvatarCircle(this, userInfoId, ivHead, tvName);
        TextView tvTitle = titleBar.getTvTitle();
        // Passing this as the CallBackStringListener makes the resolved name arrive in callBack as
        // well as in the title.
        ESUserUitls.setUserCiTextrcle(this,userInfoId,tvTitle,this);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            ESChatPersonSettingActivity.this.finish();
        } else if (v.equals(itemLookHistory)) {

            // Message search is reused for a single chat by passing the contact id under the
            // "groupId" key.
            startActivity(new Intent(this, GroupSearchMessageActivity.class).putExtra("groupId", userInfoId));

        } else if (v.equals(itemClearHistory)) {

            emptyHistory();

        } else if (v.equals(llPersonDetail)) {

            //个人详情
            ESPersonInfoDetailActivity.start(esContext, userInfoId);


        } else if (v.equals(esButtonDistuib)) {

            //消息免打扰设置
            disturbSetting();

        } else if (v.equals(esButtonTopConversation)) {
            //置顶聊天设置
            topChatSetting();
        }
    }

    /**
     * 消息免打扰
     */
    private void disturbSetting() {
        // The switch's current state decides the branch. Example: the switch is on, so true is
        // stored as the disturb flag and the switch is drawn off.
        if (esButtonDistuib.isState()) {
            ESUserUitls.setNewsDisturbPF(esContext, userInfoId, true);
            esButtonDistuib.setOnOffState(false);
        } else {
            ESUserUitls.setNewsDisturbPF(esContext, userInfoId, false);
            esButtonDistuib.setOnOffState(true);
        }
    }

    /**
     * 置顶聊天设置
     */
    private void topChatSetting() {
        // Snapshot of the top-user map taken before any change; it is only logged below.
        Map<String, TopUser> topMap = DemoHelper.getInstance().getTopUserList();

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userInfoId, EMConversation.EMConversationType.Chat);

        // The switch shows the pinned state. When on, the conversation is removed from the
        // top-user store and the preference is cleared. When off, a timestamped TopUser is saved
        // and the preference is set.
        if (esButtonTopConversation.isState()) {

            DemoHelper.getInstance().deleteTopUser(conversation.conversationId());
            esButtonTopConversation.setOnOffState(false);
            T.showThort(esContext, "取消置顶成功");
            PreferenceUtils.setPrefBoolean(esContext, nameMyself+userInfoId + "group_setting_top_chat", false);

        } else {

            //存入对象
            TopUser topUser = new TopUser();
            topUser.setTime(System.currentTimeMillis());
            // The ext field is set to the conversation id first, so the next line reads that id
            // back as the TopUser's user name.
            conversation.setExtField(conversation.conversationId());
            topUser.setUserName(conversation.getExtField());

            Map<String, TopUser> map = new HashMap<>();
            map.put(conversation.getExtField(), topUser);

            DemoHelper.getInstance().saveTopUser(topUser);

            esButtonTopConversation.setOnOffState(true);
            T.showThort(esContext, "置顶成功");

            L.i("获取数据22添加===", topMap.toString());
            PreferenceUtils.setPrefBoolean(esContext, nameMyself+userInfoId + "group_setting_top_chat", true);
        }
    }

    /**
     * Empty because switch toggles are handled in onClick through addClick.
     */
    @Override
    public void onState(View view) {
    }

    @Override
    public void offState(View view) {
    }

    /**
     * 清空聊天记录
     */
    protected void emptyHistory() {
        // The generic confirmation text is used until callBack has delivered a contact name.
        String msg = getResources().getString(R.string.Whether_to_empty_all_chats);
        if (name != null) {
            msg = "确定删除和" + name + "的聊天记录吗？";
        }
        new EaseAlertDialog(esContext, null, msg, null, new EaseAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    // The chat's conversation by the contact id; the chat screen shows the
                    // emptied list when it resumes.
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userInfoId, EMConversation.EMConversationType.Chat);
                    // The SDK lookup may return null, and then only the success toast is shown.
                    if (conversation != null) {
                        conversation.clearAllMessages();
                    }
                    T.showThort(esContext, getString(R.string.app_clear_success));
                }
            }
        }, true).show();
    }

    @Override
    public void callBack(String str) {
        // Null results are ignored, so an earlier name is kept.
        if (str!=null){
            name=str;
        }
    }
}
