/*
 * Contact picker that either starts a new group chat or adds people to an existing group. listData
 * is the shared selection: list taps, user-info callbacks and results from the department, search
 * and review screens all write into it, and showButtomInfo recounts people and distinct first
 * departments from it after each change. Without a groupId extra it creates a private group on a
 * background thread through the chat SDK and opens that group's chat. With a groupId it returns
 * the newly chosen usernames, minus existing members, under "newmembers".
 */
package cn.com.talrenor.lib_utils.easemanager.ui.esactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.lib_utils.ESHelper;
import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.ui.ChatActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.GroupsActivity;
import cn.com.talrenor.lib_utils.easemanager.widget.ContactItemView;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.mineitem.ESContactTitleLayout;
import cn.com.talrenor.lib_utils.weight.mineitem.ESSearchLayout;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 发起拉人群聊界面
 */
public class CreatNewGourpActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private ESSearchLayout esSearchLayout;
    private ImageView ivBack;
    private ListView listView;
    private EaseSidebar sidebar;
    private PickContactAdapter contactAdapter;
    /**
     * Null when a new group is being created; otherwise it names the group whose members are being
     * extended.
     */
    private String groupId;
    private List<EaseUser> alluserList;
    /**
     * True only when no groupId was passed; decides whether a returned selection finishes the
     * screen or just updates the checkmarks.
     */
    private boolean isCreatingNewGroup;
    private LinearLayout llCompanyHead;
    private TextView tvShowSelectedInfo;
    private TextView tvButtonAffirm;
    /**
     * Current selection: profile per key, where the callback stores keys as "u" plus the user id;
     * its size is the selected count shown at the bottom.
     */
    Map<String, ESUserInfoBean.ResultEntity> listData = new HashMap<>();
    /**
     * Usernames already in the group, with owner and admins appended; an empty list when creating.
     */
    private List<String> existMembers;
    private ContactItemView btAlreadyGroups;
    private int i;
    /**
     * Used as a set of first-department ids; values are always empty strings, and only its size is
     * read.
     */
    private Map<String, String> showBottomMap = new HashMap<>();

    /**
     * Pass a null groupId to create a new group, or an existing id to add members to it.
     */
    public static void start(Context context, String groupId) {
        Intent starter = new Intent(context, CreatNewGourpActivity.class);
        starter.putExtra("groupId", groupId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);

        groupId = getIntent().getStringExtra("groupId");
        if (groupId == null) {
            isCreatingNewGroup = true;

        } else {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
            existMembers = group.getMembers();
            // Owner and admins are added to the member list, so goBackAddMemer leaves them out of
            // the returned new members as well.
            existMembers.add(group.getOwner());
            existMembers.addAll(group.getAdminList());
            //获取已有成员的用户信息
            synchronized (listData) {
                for (String username : existMembers) {
                    // Each existing member's profile arrives in a no-username UserInfoListener,
                    // whose getUserInfo puts it into listData, so existing members enter the
                    // selection.
                    ESHelper.getInstance().getUserInfoForHX(esContext, username, new UserInfoListener());
                }
            }
        }
        // Guarantees a non-null list for the contains and iteration calls made later when
        // creating.
        if (existMembers == null) {
            existMembers = new ArrayList<String>();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_group;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_creat_group);
        esSearchLayout = (ESSearchLayout) findView(R.id.es_search);
        addClick(esSearchLayout);
        listView = (ListView) findView(R.id.list);
        sidebar = (EaseSidebar) findView(R.id.sidebar);
        tvShowSelectedInfo = (TextView) findView(R.id.tv_show_selected_info);
        tvButtonAffirm = (TextView) findView(R.id.tv_button_affirm);
        addClick(tvShowSelectedInfo);
        addClick(tvButtonAffirm);
        titleBar.setTextTitle("发起群聊", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        sidebar.setListView(listView);
        // The header is added to the list, so position 0 is the header and contact i sits at
        // position i+1, which onItemClick relies on.
        View headerView = LayoutInflater.from(esContext).inflate(R.layout.layout_head_creat_group, null);
        //已有群聊
        btAlreadyGroups = (ContactItemView) headerView.findViewById(R.id.item_select_alreay_groups);
        llCompanyHead = (LinearLayout) headerView.findViewById(R.id.ll_company_head);
        // Company rows are filled into the header before it is attached to the list.
        initCompanyDepart();
        listView.addHeaderView(headerView);
        showButtomInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            // Codes 2 and 3 deliver a replacement selection under "listData" and are handled the
            // same way; code 1 delivers one under "selectedData" and is applied only on RESULT_OK.
            initCreateDepart(data);
        } else if (requestCode == 1) {
            //添加已选中的好友，将已经选中的联系人显示
            initSeleted(resultCode, data);
        } else if (requestCode == 2) {
            initCreateDepart(data);
        }
    }

    private void initSeleted(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Map<String, ESUserInfoBean.ResultEntity> dataList = (Map<String, ESUserInfoBean.ResultEntity>) data.getSerializableExtra("selectedData");
            // The returned map replaces the whole selection, then every contact's checkmark is
            // cleared and set again only if its lowercased username is a key.
            listData.clear();
            listData.putAll(dataList);
            for (EaseUser user : alluserList) {
                user.setSelected(false);
                if (dataList.containsKey(user.getUsername().toLowerCase())) {
                    user.setSelected(true);
                    if (contactAdapter != null) {
                        contactAdapter.notifyDataSetChanged();
                    }
                }
            }
            contactAdapter.notifyDataSetChanged();
            showButtomInfo();
        }
    }

    //初始化创建预选人,通讯录
    private void initCreateDepart(Intent data) {
        if (data != null) {
            Map<String, ESUserInfoBean.ResultEntity> listResultData = (Map<String, ESUserInfoBean.ResultEntity>) data.getSerializableExtra("listData");
            if (alluserList != null && listResultData != null) {
                L.i("存储的选择数据，通讯录==", listResultData.toString());
                L.i("存储的选择数据，好友数据==", alluserList.toString());
                listData.clear();
                listData.putAll(listResultData);
                // When inviting into an existing group, a returned selection ends this screen at
                // once with the new members instead of updating the list.
                if (!isCreatingNewGroup) {
                    //如果邀请成员进群
                    goBackAddMemer();
                } else {
                    showButtomInfo();
                    for (EaseUser user : alluserList) {
                        user.setSelected(false);
                        if (listResultData.containsKey(user.getUsername().toLowerCase())) {
                            user.setSelected(true);
                            if (contactAdapter != null) {
                                contactAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    if (contactAdapter != null) {
                        contactAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 展示已经选中的数据
     */
    private void showButtomInfo() {
        showBottomMap.clear();
        // Both labels are formatted string resources; for example three people from two
        // departments fill in "3" and "2".
        tvButtonAffirm.setText(getString(R.string.group_selected_affirm, String.valueOf(listData.size())));
        synchronized (showBottomMap) {
            for (String username : listData.keySet()) {
                // Counts distinct first departments: people in departments 5, 5 and 7 give a map
                // of size 2, and people without one are not counted.
                String departId = listData.get(username).getFirstDepartId();
                if (departId != null) {
                    showBottomMap.put(departId, "");
                }
            }
        }

        tvShowSelectedInfo.setText(getString(R.string.group_selected_info, String.valueOf(listData.size()), "" + showBottomMap.size()));
    }

    /**
     * 添加好友公司信息
     */
    private void initCompanyDepart() {
        llCompanyHead.removeAllViews();
        List<CompanyInfo> companyAll = DataSupport.findAll(CompanyInfo.class);
        for (final CompanyInfo companyInfo : companyAll) {
            //只添加当前公司信息
            if (companyInfo.getCompanyId() == Integer.parseInt(companyIdMyself)) {
                View view = View.inflate(esContext, R.layout.layout_contact_company_item, null);
                ESContactTitleLayout itemContact = (ESContactTitleLayout) view.findViewById(R.id.es_contact_title);
                itemContact.setItemContactName(companyInfo.getCompanyName());
                itemContact.setLeftImage(R.mipmap.icon_contact_company);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the current selection and mode so the department screen can
                        // return an updated "listData".
                        ESCreateGroupDepartActivity.start(esContext, companyInfo.getCompanyId(), listData, isCreatingNewGroup);
                    }
                });
                llCompanyHead.addView(view);
            }
        }
    }

    @Override
    protected void initData() {
        alluserList = new ArrayList<EaseUser>();
        listData.clear();
        Map<String, EaseUser> contactList = DemoHelper.getInstance().getContactList();
        synchronized (contactList) {
            for (EaseUser user : contactList.values()) {
                // Every contact is added to the list; only those whose username is none of these
                // four fixed names get their selection flag cleared here.
                boolean result = !user.getUsername().equals("item_new_friends") & !user.getUsername().equals("item_groups")
                        & !user.getUsername().equals("item_chatroom") & !user.getUsername().equals("item_robots");
                if (result) {
                    user.setSelected(false);
                }
                alluserList.add(user);
            }
        }

        // 根据首字母排序
        Collections.sort(alluserList, new Comparator<EaseUser>() {

            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getNick().compareTo(rhs.getNick());
                } else {
                    if ("#".equals(lhs.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(rhs.getInitialLetter())) {
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }

            }
        });
        contactAdapter = new PickContactAdapter(this, R.layout.em_row_contact_with_checkbox, alluserList);
        listView.setAdapter(contactAdapter);
        ((EaseSidebar) findViewById(R.id.sidebar)).setListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so contact rows are read with position - 1.
                if (position == 0) {
                    //群聊
                    GroupsActivity.start(esContext, false);
                } else {
                    // Deselecting removes the lowercased username from listData at once; selecting
                    // only marks the row and waits for the profile callback to add the entry, and
                    // an error callback clears the mark again.
                    if (alluserList.get(position - 1).isSelected()) {
                        alluserList.get(position - 1).setSelected(false);
                        synchronized (listData) {
                            listData.remove(alluserList.get(position - 1).getUsername().toLowerCase());
                        }
                        L.i("数据刷新删除==", listData.toString());
                        showButtomInfo();
                        contactAdapter.notifyDataSetChanged();
                    } else {
                        alluserList.get(position - 1).setSelected(true);
                        synchronized (listData) {
                            ESHelper.getInstance().getUserInfoForHX(esContext, alluserList.get(position - 1).getUsername(), new UserInfoListener(alluserList.get(position - 1).getUsername()));
                        }
                        contactAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(tvButtonAffirm)) {
            //确定发起群聊
            initAffirm();
        } else if (v.equals(tvShowSelectedInfo)) {
            ESCreateGroupAffirmActivity.start(esContext, listData, 1);
        } else if (v.equals(esSearchLayout)) {
            ESSearchSelecteGroupActivity.start(esContext, listData, isCreatingNewGroup);
        }
    }

    /**
     * Adds an avatar, the nickname and a checkmark to each base contact row, with the checkmark
     * driven by the user's selected flag.
     */
    private class PickContactAdapter extends EaseContactAdapter {
        private List<EaseUser> listUser;

        /**
         * One flag per contact, sized to the list when the adapter is built; getToBeAddMembers
         * reads it.
         */
        private boolean[] isCheckedArray;

        public PickContactAdapter(Context context, int resource, List<EaseUser> users) {
            super(context, resource, users);
            listUser = users;
            isCheckedArray = new boolean[users.size()];
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view = super.getView(position, convertView, parent);
            final String username = getItem(position).getUsername();
            ImageView checkBox = (ImageView) view.findViewById(R.id.checkbox_image);
            final ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
            final TextView nameView = (TextView) view.findViewById(R.id.name);
            String avatar = listUser.get(position).getAvatar();
            GlideUtls.glideRound(esContext,avatar,avatarView);
            nameView.setText(listUser.get(position).getNick());
            // The image view's selected state draws the checkmark, mirroring the EaseUser flag.
            if (getItem(position).isSelected()) {
                checkBox.setSelected(true);
                getItem(position).setSelected(true);
            } else {
                checkBox.setSelected(false);
                getItem(position).setSelected(false);
            }
            return view;
        }
    }

    /**
     * 确认选择的members
     */
    private List<String> getToBeAddMembers() {
        // Collects usernames whose flag in isCheckedArray is set and that are not already members.
        List<String> members = new ArrayList<>();
        int length = contactAdapter.isCheckedArray.length;
        for (int i = 0; i < length; i++) {
            String username = contactAdapter.getItem(i).getUsername();
            if (contactAdapter.isCheckedArray[i] && !existMembers.contains(username)) {
                members.add(username);
            }
        }
        return members;
    }

    /**
     * 确认
     */
    private void initAffirm() {
        // An empty selection only shows a prompt; with a groupId the selection is returned to the
        // caller instead of creating a group.
        if (listData.size() == 0) {
            setShowToastText(getString(R.string.please_selected_person));
        } else if (groupId != null) {
            goBackAddMemer();
        } else {
            // The group-creation call runs on a new thread, and all UI work from it goes back
            // through runOnUiThread.
            new Thread(new Runnable() {
                public void run() {
                    StringBuffer groupName = new StringBuffer();
                    List<String> members = getMembers();
                    String[] memberGroup = members.toArray(new String[members.size()]);
                    synchronized (memberGroup) {
                        // With more than three members only three names are used, e.g. Ann, Bo,
                        // Cy, Di gives "Ann,Bo,Cy..."; otherwise all names are joined with commas,
                        // e.g. "Ann,Bo". Order follows the key order of listData, not the order of
                        // selection.
                        if (memberGroup.length > 3) {
                            groupName.append(listData.get(memberGroup[0]).getName() + ",");
                            groupName.append(listData.get(memberGroup[1]).getName() + ",");
                            groupName.append(listData.get(memberGroup[2]).getName() + "...");
                        } else {
                            for (int i = 0; i < memberGroup.length; i++) {
                                if (groupName.toString().equals("")) {
                                    groupName.append(listData.get(memberGroup[i]).getName());
                                } else {
                                    groupName.append("," + listData.get(memberGroup[i]).getName());
                                }
                            }
                        }
                    }
                    String nameForGroup = "群聊：" + groupName.toString();
                    final String desc = "";
                    try {
                        EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
                        // Allows at most 200 members, adds invitees without confirmation, and lets
                        // members invite others.
                        option.maxUsers = 200;
                        option.inviteNeedConfirm = false;
                        String reason = getString(R.string.invite_join_group);
                        // The invitation text is the current user's name, the invite string
                        // resource and then the generated member names.
                        reason = nameMyself + reason + groupName;
                        option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                        EMGroup group = EMClient.getInstance().groupManager().createGroup(nameForGroup.toString(), desc, memberGroup, reason, option);
                        final String groupId = group.getGroupId();
                        // On success this opens the new group's chat with chatType 2 and the group
                        // id, then closes the picker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(CreatNewGourpActivity.this, ChatActivity.class);
                                intent.putExtra("chatType", 2);
                                intent.putExtra("userId", groupId);
                                startActivityForResult(intent, 0);
                                finish();
                            }
                        });
                    } catch (final HyphenateException e) {
                        // On failure it only shows a toast and logs the message; the picker stays
                        // open with its selection.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CreatNewGourpActivity.this, getResources().getString(R.string.Failed_to_create_groups), Toast.LENGTH_LONG).show();
                                L.i("创建群组失败==", e.getLocalizedMessage());
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * 添加成员返回返回上一页，
     */
    private void goBackAddMemer() {
        // Removes each existing member's lowercased name from the selected keys; if nothing new
        // remains, a prompt is shown and the screen stays open.
        List<String> members = getMembers();
        for (String member : existMembers) {
            members.remove(member.toLowerCase());
        }
        if (members.isEmpty()) {
            setShowToastText(getString(R.string.please_selected_person));
            return;
        }
        // Returns the listData keys, less the existing members, as a String array under
        // "newmembers".
        setResult(RESULT_OK, new Intent().putExtra("newmembers", members.toArray(new String[members.size()])));
        finish();
    }


    /**
     * Returns a new list holding the listData keys in the map's iteration order, so changing the
     * list leaves listData as it is.
     */
    public List<String> getMembers() {
        List<String> members = new ArrayList<>();
        for (String userKey : listData.keySet()) {
            members.add(userKey);
        }
        return members;
    }

    /**
     * 用户信息回调
     */
    private class UserInfoListener implements ESHelper.ESUserInfoForHX {
        private String username;

        UserInfoListener() {
        }

        UserInfoListener(String username) {
            this.username = username;
        }

        @Override
        public void onError(int code, String msg) {
            if (username != null && alluserList != null) {
                for (EaseUser user : alluserList) {
                    if (username.equals(user.getUsername())) {
                        user.setSelected(false);
                    }
                }
                if (contactAdapter != null) {
                    contactAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void getUserInfo(ESUserInfoBean.ResultEntity userInfo) {
            //数据库获取数据
            List<ESPersonInfo> esPersonInfos = DataSupport.where("userId=?", "" + userInfo.getId()).find(ESPersonInfo.class);
            if (esPersonInfos.size() == 1) {
                ESPersonInfo esPersonInfo = esPersonInfos.get(0);
                int firstDepartId = esPersonInfo.getFirstDepartId();
                userInfo.setFirstDepartId("" + firstDepartId);
            }
            // The key is "u" plus the user id, so id 42 gives "u42"; a repeated answer for the
            // same id overwrites the entry.
            listData.put("u" + userInfo.getId(), userInfo);
            L.i("数据刷新增加==", listData.toString());
            showButtomInfo();
        }
    }
}
