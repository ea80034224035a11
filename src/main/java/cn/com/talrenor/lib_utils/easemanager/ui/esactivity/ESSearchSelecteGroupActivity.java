/*
 * Lets the user search contacts, tick or untick people for a group chat, and then either hand the
 * selection back or create the group right away. A caller opens it through start with a selection
 * map and request code 2. Typing rebuilds the full candidate list from the local database and the
 * chat contact list, then passes the text to the adapter's filter. The filter's results come back
 * through getFilterData, which rewires row clicks to the filtered rows. Row clicks, the bottom
 * counters, the result intents and group creation all read or change the one selectedListData map.
 */
package cn.com.talrenor.lib_utils.easemanager.ui.esactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.contact.ESGetDeptAndUserHttp;
import cn.com.talrenor.lib_utils.bean.contact.ESSearchUserBean;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESDepartListAdapter;
import cn.com.talrenor.lib_utils.easemanager.ui.ChatActivity;
import cn.com.talrenor.lib_utils.interfaces.FilterListener;
import cn.com.talrenor.lib_utils.utils.L;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.exceptions.HyphenateException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 选择联系人界面搜索界面，在点击建群组创建群聊的时候可以使用
 */
public class ESSearchSelecteGroupActivity extends BaseActivity implements FilterListener<ESGetDeptAndUserHttp.ResultEntity> {
    /**
     * 联系人列表的adapter
     */
    private ESDepartListAdapter adapter;

    /**
     * 联系人列表
     */
    private List<ESGetDeptAndUserHttp.ResultEntity> deptList = new ArrayList<ESGetDeptAndUserHttp.ResultEntity>();

    /**
     * Read nowhere; refresh only uses it as the lock for its contact loop.
     */
    private List<ESSearchUserBean> userList = new ArrayList<ESSearchUserBean>();
    private ListView listView;
    private EditText query;
    private ImageButton btsearchClear;
    private TextView tvCancel;
    /**
     * Current selection, keyed by the lower-cased huanxin_id string plus the user id. Values carry
     * the name, id, face and first department id.
     */
    private Map<String, ESUserInfoBean.ResultEntity> selectedListData;
    private TextView tvShowSelectedInfo;
    private TextView tvButtonAffirm;
    /**
     * Used as a set of distinct first department ids, with empty values; only its size is shown.
     */
    private Map<String, String> showBottomMap = new HashMap<String, String>();
    /**
     * Caller of start, kept so a successful group creation can also close it when it is a
     * CreatNewGourpActivity; cleared in onDestroy.
     */
    private static Activity activity;

    /**
     * The map travels as a Serializable extra, so the instance passed must be serializable (a
     * HashMap is) or the cast fails. No isNewCreate extra is sent, so it defaults to true and the
     * confirm button creates a group.
     */
    public static void start(Activity context, Map<String, ESUserInfoBean.ResultEntity> listData) {
        activity = context;
        Intent starter = new Intent(context, ESSearchSelecteGroupActivity.class);
        starter.putExtra("selectedListData", (Serializable) listData);
        context.startActivityForResult(starter, 2);
    }

    /**
     * With isNewCreate false, the confirm button returns the selection to the caller instead of
     * creating a group.
     */
    public static void start(Activity context, Map<String, ESUserInfoBean.ResultEntity> listData, boolean isNewCreate) {
        activity = context;
        Intent starter = new Intent(context, ESSearchSelecteGroupActivity.class);
        starter.putExtra("selectedListData", (Serializable) listData);
        starter.putExtra("isNewCreate", isNewCreate);
        context.startActivityForResult(starter, 2);
    }

    private boolean isNewCreate;

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Falls back to an empty map when no map was passed, so later code never has to check for
        // null.
        selectedListData = (Map<String, ESUserInfoBean.ResultEntity>) this.getIntent().getSerializableExtra("selectedListData");
        isNewCreate = this.getIntent().getBooleanExtra("isNewCreate", true);
        if (selectedListData == null) {
            selectedListData = new HashMap<>();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the caller isn't held after this screen is gone.
        activity = null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_selecte_group;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        listView = (ListView) findView(R.id.list);
        query = (EditText) findView(R.id.query);
        btsearchClear = (ImageButton) findView(R.id.search_clear);
        tvCancel = (TextView) findView(R.id.tv_cancel);
        addClick(tvCancel);
        addClick(btsearchClear);
        tvShowSelectedInfo = (TextView) findView(R.id.tv_show_selected_info);
        tvButtonAffirm = (TextView) findView(R.id.tv_button_affirm);
        addClick(tvButtonAffirm);
        addClick(tvShowSelectedInfo);
        // Safe before the adapter exists, because it only reads selectedListData and the two text
        // views; shows the counts for the map passed in.
        showBottomInfo();


        // 设置adapter
        adapter = new ESDepartListAdapter(esContext, deptList, true);
        // The adapter shares the deptList instance, which starts empty, so nothing is listed until
        // the user types.
        listView.setAdapter(adapter);
        initListener();
    }

    /**
     * 设置item点击listener
     */
    private void initListener() {
        // Makes the adapter report its filter results to getFilterData, which replaces the click
        // listener set below.
        adapter.setFilterListener(this);
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is kept for re-filtering after the confirm screen returns. refresh
                // rebuilds the whole unfiltered list with fresh selection flags before the adapter
                // filters it.
                searchStr = s.toString();
                refresh();
                adapter.setSearchStr(s.toString());
                adapter.getFilter().filter(s);
                if (s.length() > 0) {
                    btsearchClear.setVisibility(View.VISIBLE);
                } else {
                    btsearchClear.setVisibility(View.INVISIBLE);
                    // An empty query clears the list after the filter call, so no contacts show
                    // without a search term.
                    deptList.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Acts on deptList positions only until getFilterData installs a listener over the
        // filtered rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The user's own row can never be toggled; userIdMyself is parsed as an int on
                // every click.
                if (deptList.get(position).getUserId() != Integer.parseInt(userIdMyself)) {
                    if (!deptList.get(position).isSelected()) {
                        ESUserInfoBean.ResultEntity er = new ESUserInfoBean.ResultEntity();
                        er.setName(deptList.get(position).getName());
                        er.setId(deptList.get(position).getUserId());
                        er.setUserFace(deptList.get(position).getUserFace());
                        // A first department id of 0 is stored as null, so showBottomInfo leaves
                        // it out of the department count. For example, 0 gives null and 12 gives
                        // "12".
                        er.setFirstDepartId(deptList.get(position).getFirstDepartId() == 0 ? null : "" + deptList.get(position).getFirstDepartId());
                        deptList.get(position).setSelected(true);
                        // The same key is used for removal below. getMembers later hands these
                        // keys to group creation as member names.
                        selectedListData.put(getString(R.string.huanxin_id).toLowerCase() + deptList.get(position).getUserId(), er);
                        showBottomInfo();
                        adapter.notifyDataSetChanged();
                    } else {
                        deptList.get(position).setSelected(false);
                        selectedListData.remove(getString(R.string.huanxin_id).toLowerCase() + deptList.get(position).getUserId());
                        showBottomInfo();
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * 更改底部数据
     */
    private void showBottomInfo() {
        showBottomMap.clear();
        // Example: three people whose department ids are "5", "5" and null give a count of 3 on
        // the button and 3 people in 1 department on the info line.
        tvButtonAffirm.setText(getString(R.string.group_selected_affirm, String.valueOf(selectedListData.size())));
        synchronized (showBottomMap) {
            for (String username : selectedListData.keySet()) {
                String firstDepartId = selectedListData.get(username).getFirstDepartId();
                if (firstDepartId == null) {
                    continue;
                }
                showBottomMap.put(firstDepartId, "");
            }
        }
        tvShowSelectedInfo.setText(getString(R.string.group_selected_info, String.valueOf(selectedListData.size()), "" + showBottomMap.size()));
    }

    /**
     * 刷新联系人列表
     */
    private void refresh() {
        // Rebuilt from scratch on every call: first each stored ESPersonInfo row, then each chat
        // contact whose key is not the hxId of one of those rows. Selection flags are recomputed
        // from the map's "u" + id keys.
        deptList.clear();
        List<ESPersonInfo> allDepartUsers = DataSupport.findAll(ESPersonInfo.class);
        Map<String, EaseUser> contactList = DemoHelper.getInstance().getContactList();
        Map<String, ESPersonInfo> currentMap = new HashMap<>();
        synchronized (currentMap) {
            for (ESPersonInfo esPersonInfo : allDepartUsers) {
                ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                bean.setUserId(esPersonInfo.getUserId());
                bean.setName(esPersonInfo.getName());
                bean.setUserFace(esPersonInfo.getUserface());
                bean.setFirstDepartId(esPersonInfo.getFirstDepartId());

                if (selectedListData.containsKey("u" + bean.getUserId())) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }

                // The user's own row is always flagged selected, whatever the map holds.
                if (esPersonInfo.getUserId() == Integer.parseInt(userIdMyself)) {
                    bean.setSelected(true);
                }

                deptList.add(bean);

                // Records the hxIds already added, so the contact loop below skips people already
                // listed from the database.
                currentMap.put(esPersonInfo.getHxId(), esPersonInfo);
            }
        }

        synchronized (userList) {
            for (String username : contactList.keySet()) {
                if (!currentMap.containsKey(username)) {
                    ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                    // replace removes every "u" in the key before parsing; for "u1024" that gives
                    // 1024. A key that leaves non-digits makes parseInt throw
                    // NumberFormatException.
                    bean.setUserId(Integer.parseInt(username.replace("u", "")));
                    bean.setName(contactList.get(username).getNick());
                    bean.setUserFace(contactList.get(username).getAvatar());

                    if (selectedListData.containsKey("u" + bean.getUserId())) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }

                    // This check drops only the first character, so "u7" gives 7 and is compared
                    // with the user's own id.
                    if (Integer.parseInt(username.substring(1)) == Integer.parseInt(userIdMyself)) {
                        bean.setSelected(true);
                    }
                    deptList.add(bean);
                }
            }

        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        // Cancel returns the current selection with RESULT_OK, just like the back key, so the
        // caller keeps any changes.
        if (v.equals(tvCancel)) {
            Intent intent = new Intent();
            intent.putExtra("listData", (Serializable) selectedListData);
            setResult(RESULT_OK, intent);
            finish();

        } else if (v.equals(btsearchClear)) {
            // Clearing the text fires onTextChanged with an empty string, which hides this button
            // and empties the list.
            query.getText().clear();
        } else if (v.equals(tvButtonAffirm)) {
            // isNewCreate defaults to true when the caller used the two-argument start.
            if (isNewCreate) {
                initAffirm();
            } else {
                Intent intent = new Intent();
                intent.putExtra("listData", (Serializable) selectedListData);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (v.equals(tvShowSelectedInfo)) {
            // The confirm screen is opened with request code 2. Its edited selection comes back
            // through onActivityResult under "selectedData".
            ESCreateGroupAffirmActivity.start(esContext, selectedListData, 2);
        }

    }

    @Override
    public void getFilterData(List<ESGetDeptAndUserHttp.ResultEntity> data) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (data.get(position).getUserId() != Integer.parseInt(userIdMyself)) {
                    if (!data.get(position).isSelected()) {
                        ESUserInfoBean.ResultEntity er = new ESUserInfoBean.ResultEntity();
                        er.setName(data.get(position).getName());
                        er.setId(data.get(position).getUserId());
                        er.setUserFace(data.get(position).getUserFace());
                        // Same rule as the unfiltered listener: department id 0 becomes null so
                        // the department count skips it.
                        er.setFirstDepartId(data.get(position).getFirstDepartId() == 0 ? null : "" + data.get(position).getFirstDepartId());
                        data.get(position).setSelected(true);
                        selectedListData.put(getString(R.string.huanxin_id).toLowerCase() + data.get(position).getUserId(), er);
                        showBottomInfo();
                        adapter.notifyDataSetChanged();
                    } else {
                        data.get(position).setSelected(false);
                        selectedListData.remove(getString(R.string.huanxin_id).toLowerCase() + data.get(position).getUserId());
                        showBottomInfo();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Last query text, kept so the same filter can be run again after returning from the confirm
     * screen.
     */
    private String searchStr = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the confirm screen opened from tvShowSelectedInfo. Its map replaces the whole
        // selection. refresh then resets the row flags, the last query is filtered again and the
        // counters are redrawn.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Map<String, ESUserInfoBean.ResultEntity> dataList = (Map<String, ESUserInfoBean.ResultEntity>) data.getSerializableExtra("selectedData");
                selectedListData.clear();
                selectedListData.putAll(dataList);
                refresh();
                adapter.setSearchStr(searchStr);
                adapter.getFilter().filter(searchStr);
                showBottomInfo();
            }
        }
    }

    /**
     * 完成（群组）点击事件
     */
    private void initAffirm() {
        // With nothing selected, only a toast is shown and no group is created.
        if (selectedListData.size() == 0) {
            setShowToastText(getString(R.string.please_selected_person));
            return;
        }
        // createGroup in the Hyphenate SDK blocks on a server call, so it runs on a new thread.
        // All UI work is posted back through runOnUiThread.
        new Thread(new Runnable() {
            public void run() {

                StringBuffer groupName = new StringBuffer();
                // Members are the selection keys, in the map's key order, which for a HashMap is
                // unspecified.
                List<String> members = getMembers();
                String[] memberGroup = members.toArray(new String[members.size()]);
                synchronized (memberGroup) {
                    //找出群组的名字
                    if (memberGroup.length > 3) {
                        groupName.append(selectedListData.get(memberGroup[0]).getName());
                        groupName.append(selectedListData.get(memberGroup[1]).getName());
                        groupName.append(selectedListData.get(memberGroup[2]).getName());
                    } else {
                        for (int index = 0; index < memberGroup.length; index++) {
                            if (groupName.toString().equals("")) {
                                groupName.append(selectedListData.get(memberGroup[index]).getName());
                            } else {
                                groupName.append("," + selectedListData.get(memberGroup[index]).getName());
                            }
                        }
                    }
                }
                String nameForGroup = "群聊：" + groupName.toString();
                String desc = "";
                try {

                    // 创建群聊
                    EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
                    // The group allows at most 200 users, adds invitees without their
                    // confirmation, and is private, with members allowed to invite others.
                    option.maxUsers = 200;
                    option.inviteNeedConfirm = false;
                    String reason = getString(R.string.invite_join_group);
                    // The invitation text is the user's name, then the invite string, then the
                    // group name.
                    reason = nameMyself + reason + groupName;
                    option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                    EMGroup group = EMClient.getInstance().groupManager().createGroup(nameForGroup, desc, memberGroup, reason, option);
                    final String groupId = group.getGroupId();
                    // On success the group chat opens with chatType 2 and the new group id.
                    // RESULT_CANCELED tells the caller this is not a selection result. This screen
                    // finishes, and so does the caller when it is a CreatNewGourpActivity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(ESSearchSelecteGroupActivity.this, ChatActivity.class);
                            intent.putExtra("chatType", 2);
                            intent.putExtra("userId", groupId);
                            startActivityForResult(intent, 0);
                            setResult(RESULT_CANCELED);
                            finish();
                            if (activity instanceof CreatNewGourpActivity) {
                                activity.finish();
                            }
                        }
                    });
                } catch (final HyphenateException e) {
                    // On failure the screen stays open with the selection intact, so the user can
                    // try again; the SDK message is shown in the toast and logged.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ESSearchSelecteGroupActivity.this, getResources().getString(R.string.Failed_to_create_groups) + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            L.i("创建群组失败==", e.getLocalizedMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 选中的成员列表
     *
     * @return 返回List<String>
     */
    public List<String> getMembers() {
        // Builds a new list, so changing the returned list does not touch selectedListData.
        List<String> members = new ArrayList<>();
        for (String userKey : selectedListData.keySet()) {
            members.add(userKey);
        }
        return members;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the selection with RESULT_OK, closes the screen and consumes the event.
        // Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // The result uses the same "listData" key as cancel and non-new confirm, so the caller
            // reads one key for all three paths.
            intent.putExtra("listData", (Serializable) selectedListData);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
