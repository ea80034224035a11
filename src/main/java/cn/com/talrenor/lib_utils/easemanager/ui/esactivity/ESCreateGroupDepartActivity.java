/*
 * Lets the user browse a company's department tree, stored locally with LitePal, and pick people
 * either to create a new Hyphenate chat group or to return the selection to the caller. The start
 * methods put the company id and a selection map into the Intent. beforSetContentView reads them
 * and loads the CompanyInfo, initView and initData build a breadcrumb row and the department list,
 * and listener wires the clicks. Two lists are shared state: titleList holds the breadcrumb path
 * and deptList holds the rows shown. Drilling into a department appends a breadcrumb and reloads
 * deptList, while back or a breadcrumb click truncates titleList and reloads. selectedListData
 * holds the running selection; row clicks and the recursive department helpers change it,
 * showBottomInfo summarizes it, and confirm either returns it or uses its keys as group members.
 */
package cn.com.talrenor.lib_utils.easemanager.ui.esactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.contact.ESCompanyDeptTitle;
import cn.com.talrenor.lib_utils.bean.contact.ESGetDeptAndUserHttp;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESCompanyDeptAdapter;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESDepartListAdapter;
import cn.com.talrenor.lib_utils.easemanager.ui.ChatActivity;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.mineitem.ESSearchLayout;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESDepartInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.exceptions.HyphenateException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * Screen for picking group members from the company's department tree, stepping one department
 * level at a time.
 */
public class ESCreateGroupDepartActivity extends BaseActivity {

    /**
     * Holds the caller passed to start, so that initData can record it and the group-created
     * callback can finish it when it is a CreatNewGourpActivity; onDestroy clears it.
     */
    private static Activity activity;
    private ESMineTitleView titleBar;
    private RecyclerView recyclerView;
    /**
     * Breadcrumb path: index 0 is the contacts entry with id -1, index 1 is the company, and later
     * entries are the departments drilled into. A size of 2 means the list shows first-level
     * departments; otherwise it shows the children of the last entry.
     */
    private List<ESCompanyDeptTitle> titleList = new ArrayList<>();
    private ESCompanyDeptAdapter esTitleAdapter;

    private ListView listView;
    private ESDepartListAdapter esDepartListAdapter;
    /**
     * Rows mix departments and people; the click handlers treat a row whose userId is -1 as a
     * department, and a deptId of -1 as not a department.
     */
    private List<ESGetDeptAndUserHttp.ResultEntity> deptList = new ArrayList<>();
    private ESSearchLayout esSearchLayout;
    private ImageView ivBack;
    private CompanyInfo companyInfo;
    private int companyId;
    /**
     * The map is taken from the Intent and changed in place. Keys are a prefix plus the user id,
     * and values carry the name, face and first-level department id used in the footer counts.
     */
    private Map<String, ESUserInfoBean.ResultEntity> selectedListData;
    private Set<Activity> saveSelectedActivityList = new ArraySet<>();
    private View titleView;
    private int i;
    private TextView tvShowSelectedInfo;
    /**
     * Result code returned with the selection when confirm is not creating a new group.
     */
    public static final int RESULT_ADD_GROUP_MEMER = 123;
    private TextView tvButtonAffirm;
    /**
     * Used only as a set of distinct first-level department ids; the values are always empty
     * strings.
     */
    private Map<String, String> showBottomMap = new HashMap<>();
    private boolean isNewCreate;

    /**
     * Uses request code 3 and sends no isNewCreate extra, so beforSetContentView defaults it to
     * true and confirm creates a new group.
     */
    public static void start(Activity context, int companyId, Map<String, ESUserInfoBean.ResultEntity> listData) {//公司ID
        activity = context;
        Intent starter = new Intent(context, ESCreateGroupDepartActivity.class);
        starter.putExtra("companyId", companyId);
        starter.putExtra("selectedListData", (Serializable) listData);
        context.startActivityForResult(starter, 3);
    }

    /**
     * Same as the other start, except that the caller chooses whether confirm creates a group or
     * only returns the selection.
     */
    public static void start(Activity context, int companyId, Map<String, ESUserInfoBean.ResultEntity> listData, boolean isNewCreate) {//公司ID
        activity = context;
        Intent starter = new Intent(context, ESCreateGroupDepartActivity.class);
        starter.putExtra("companyId", companyId);
        starter.putExtra("selectedListData", (Serializable) listData);
        starter.putExtra("isNewCreate", isNewCreate);
        context.startActivityForResult(starter, 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static caller reference so it is not kept after this screen is destroyed.
        activity = null;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        try {
            // A missing extra gives company id 0, which then matches no stored company unless one
            // has that id.
            companyId = getIntent().getIntExtra("companyId", 0);
            isNewCreate = getIntent().getBooleanExtra("isNewCreate", true);
            selectedListData = (Map<String, ESUserInfoBean.ResultEntity>) getIntent().getSerializableExtra("selectedListData");
            // 获取公司数据
            List<CompanyInfo> companyInfos = DataSupport.where("companyId=?", companyId + "").find(CompanyInfo.class);
            // Accepts only exactly one matching row; zero or several matches leave companyInfo
            // null, and the screen finishes.
            if (companyInfos != null && companyInfos.size() == 1) {
                companyInfo = companyInfos.get(0);
            }
            if (companyInfo == null) {
                finish();
            } else {
                L.i("存储的选择数据，组织架构==", selectedListData.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_gourp_depart;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_group_depart);
        recyclerView = (RecyclerView) findView(R.id.company_recyclerview);
        listView = (ListView) findView(R.id.lv_contact_company);
        esSearchLayout = (ESSearchLayout) findView(R.id.es_search_layout);
        tvShowSelectedInfo = (TextView) findView(R.id.tv_show_selected_info);
        tvButtonAffirm = (TextView) findView(R.id.tv_button_affirm);
        addClick(tvButtonAffirm);
        addClick(tvShowSelectedInfo);
        // Fills both footer texts from the initial selection before any list is shown.
        showBottomInfo();//显示底部的信息

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(esContext);
        // The breadcrumbs scroll horizontally in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);

        esTitleAdapter = new ESCompanyDeptAdapter(titleList, esContext);
        recyclerView.setAdapter(esTitleAdapter);
        esDepartListAdapter = new ESDepartListAdapter(esContext, deptList, true);
        listView.setAdapter(esDepartListAdapter);

        titleBar.setTextTitle(companyInfo.getCompanyName() != null ? companyInfo.getCompanyName() : "", 1);
        ivBack = titleBar.setHaveBack();//设置返回键
        addClick(ivBack);
    }

    @Override
    protected void initData() {
        saveSelectedActivityList.add(activity);
        saveSelectedActivityList.add(esContext);
        // The first breadcrumb is a fixed contacts label with id -1; the breadcrumb click handler
        // ignores index 0, so it never reloads anything.
        ESCompanyDeptTitle title = new ESCompanyDeptTitle(-1);
        title.setDeptName("联系人");
        title.setSelcted(false);
        titleList.add(title);
        // The company breadcrumb starts as the current, highlighted level, and its id is the
        // company id.
        ESCompanyDeptTitle titleCompany = new ESCompanyDeptTitle(companyInfo.getCompanyId());
        titleCompany.setDeptName(companyInfo.getCompanyName());
        titleCompany.setSelcted(true);
        titleList.add(titleCompany);
        esTitleAdapter.notifyDataSetChanged();

        // Loads the first-level departments before the listeners are attached, so the first click
        // already sees a filled deptList.
        iniFirstDepartData();//默认显示结点的下一级数据
        listener();
    }

    private void listener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Remembers the tapped row view; iniFirstDepartData re-enables it when returning
                // to the first level.
                titleView = view;
                if (deptList == null || deptList.size() == 0) return;
                // 根据是否是成员id来判断，所属的数据
                int userId = deptList.get(i).getUserId();
                if (userId != -1) {//部门成员
                    // The user's own row can never be toggled, so the user is never added to the
                    // selection from here.
                    if (deptList.get(i).getUserId() != Integer.parseInt(userIdMyself)) {// 不是自己
                        if (!deptList.get(i).isSelected()) {
                            ESUserInfoBean.ResultEntity er = new ESUserInfoBean.ResultEntity();
                            er.setName(deptList.get(i).getName());
                            er.setId(deptList.get(i).getUserId());
                            er.setUserFace(deptList.get(i).getUserFace());
                            // firstDepartId is stored as a string; showBottomInfo counts distinct
                            // values of it to report how many first-level departments the
                            // selection spans.
                            er.setFirstDepartId(deptList.get(i).getFirstDepartId() + "");

                            deptList.get(i).setSelected(true);
                            // The key is the lowercased huanxin_id resource string plus the user
                            // id, the same form used for removal in the else branch.
                            selectedListData.put(getString(R.string.huanxin_id).toLowerCase() + deptList.get(i).getUserId(), er);
                            showBottomInfo();

                            esDepartListAdapter.notifyDataSetChanged();
                        } else {
                            deptList.get(i).setSelected(false);
                            selectedListData.remove(getString(R.string.huanxin_id).toLowerCase() + deptList.get(i).getUserId());
                            showBottomInfo();
                            esDepartListAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // 点击的是部门，刷新标题栏
                    for (int j = 0; j < titleList.size(); j++) {
                        titleList.get(j).setSelcted(false);
                        esTitleAdapter.notifyDataSetChanged();
                    }
                    // A row with deptId -1 only clears the highlight and does not add a breadcrumb
                    // or reload.
                    if (deptList.get(i).getDeptId() != -1) {//如果部门id为-1，则不是部门
                        ESCompanyDeptTitle title = new ESCompanyDeptTitle(deptList.get(i).getDeptId());
                        title.setDeptName(deptList.get(i).getDeptName());
                        title.setSelcted(true);
                        titleList.add(title);
                        esTitleAdapter.notifyDataSetChanged();
                        // Replaces deptList with the child departments and then the members of the
                        // tapped department.
                        getOtherDepartOrPerson(deptList.get(i).getDeptId());
                    }
                }
            }
        });
        // 联系人title的每个item点击事件
        esTitleAdapter.setOnItemListener(new ESCompanyDeptAdapter.TittleOnItemListener() {
            @Override
            public void onItemtOnClick(View view, int i) {
                // Example: titleList is [contacts, company, A, B] and max is 4. Clicking index 1
                // removes two tail entries, leaving [contacts, company], and reloads the first
                // level. Clicking index 2 removes one entry and loads A's children. Clicking index
                // 3 (the last) or index 0 does nothing.
                int max = titleList.size();
                if (i == max - 1) return;//最后一个点击不处理
                if (i == 0) return;
                // 更新数据
                for (int j = i + 1; j < max; j++) {
                    // Each pass removes the current tail, so the loop makes max - i - 1 removals
                    // and leaves index i as the last breadcrumb.
                    titleList.remove(titleList.size() - 1);
                    esTitleAdapter.notifyDataSetChanged();
                }
                titleList.get(i).setSelcted(true);
                //  更新listView的数据
                if (i == 1) {
                    iniFirstDepartData();//默认显示结点的下一级数据
                } else {
                    getOtherDepartOrPerson(titleList.get(i).getDeptId());
                }
            }
        });
        // listView的选择监听事件
        esDepartListAdapter.setOnSelectedListener(new ESDepartListAdapter.SelecteButtonListener() {
            @Override
            public void onSelectedCallBack(View view, int i, boolean isSelected) {
                // Decides from the row's own selected flag, not from the isSelected argument,
                // whether this tap selects or unselects.
                ESGetDeptAndUserHttp.ResultEntity bean = deptList.get(i);
                if (deptList.get(i).isSelected()) {// 如果点击已经选中
                    if (bean.getUserId() == -1) {// 如果是部门则移除部门的成员
                        // Removes every "u"-keyed member of this department and all its descendant
                        // departments from the selection, then clears the row flag.
                        allNoSelectForDept(bean.getDeptId());
                        deptList.get(i).setSelected(false);
                        esDepartListAdapter.notifyDataSetChanged();
                        showBottomInfo();
                    } else {
                        if (bean.getUserId() != Integer.parseInt(userIdMyself)) {//如果是自己头像不反选
                            // 反选的取消选中
                            selectedListData.remove(getString(R.string.huanxin_id) + bean.getUserId());
                            showBottomInfo();
                            deptList.get(i).setSelected(false);
                            esDepartListAdapter.notifyDataSetChanged();
                        }
                    }
                } else { //选中的操作
                    // Selecting a department row marks it and then adds every member of its
                    // subtree, except the user, to the selection.
                    if (bean.getUserId() == -1) {// 部门的，选择成员的时候，刷新listView的部门和成员
                        deptList.get(i).setSelected(true);
                        esDepartListAdapter.notifyDataSetChanged();
                        allSelectedForDepart(bean.getDeptId());
                        showBottomInfo();
                    } else {
                        if (bean.getUserId() != Integer.parseInt(userIdMyself)) { // 判断如果用户id一样 就是自己，不允许自己集合到邀请成员里面去
                            deptList.get(i).setSelected(true);
                            esDepartListAdapter.notifyDataSetChanged();
                            if (deptList.get(i).getUserId() != Integer.parseInt(userIdMyself)) {
                                ESUserInfoBean.ResultEntity er = new ESUserInfoBean.ResultEntity();
                                er.setName(bean.getName());
                                er.setId(bean.getUserId());
                                er.setUserFace(bean.getUserFace());
                                er.setFirstDepartId(bean.getFirstDepartId() + "");
                                // Builds the same entry as the row-click path, using the
                                // lowercased huanxin_id prefix as the key, so tapping the row or
                                // its select button stores the person the same way.
                                selectedListData.put(getString(R.string.huanxin_id).toLowerCase() + bean.getUserId(), er);
                                showBottomInfo();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The button shows the selection size. The info text shows the size and the number of distinct
     * non-null firstDepartIds; for example, three people with ids "5", "5" and "7" give 3 and 2.
     */
    private void showBottomInfo() {
        // The set is cleared first because it is rebuilt from scratch on every call, after every
        // selection change.
        showBottomMap.clear();
        tvButtonAffirm.setText(getString(R.string.group_selected_affirm, String.valueOf(selectedListData.size())));
        synchronized (showBottomMap) {
            for (String username : selectedListData.keySet()) {
                String firstDepartId = selectedListData.get(username).getFirstDepartId();
                if (firstDepartId != null) {
                    showBottomMap.put(firstDepartId, "");
                }
            }
        }
        tvShowSelectedInfo.setText(getString(R.string.group_selected_info, String.valueOf(selectedListData.size()), (showBottomMap.size()) + ""));
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {// 返回
            back();
        } else if (v.equals(tvButtonAffirm)) { // 完成
            // When creating a new group, confirm creates it directly; otherwise the selection goes
            // back to the caller under "listData" and the screen closes.
            if (isNewCreate) {
                initAffirm();
            } else {
                Intent intent = new Intent();
                intent.putExtra("listData", (Serializable) selectedListData);
                setResult(RESULT_ADD_GROUP_MEMER, intent);
                finish();
            }
        } else if (v.equals(tvShowSelectedInfo)) { // 查看
            // Opens the selection review with request code 2; onActivityResult then replaces the
            // selection with the edited one.
            ESCreateGroupAffirmActivity.start(esContext, selectedListData, 2);
        }
    }

    /**
     * With nothing selected, only a toast is shown. Otherwise the group is created on a new thread
     * and the results are posted back with runOnUiThread, because createGroup is a blocking call
     * that throws HyphenateException on failure.
     */
    private void initAffirm() {
        if (selectedListData.size() == 0) { // 没有选择好友的，点击提示用户选择用户
            setShowToastText(getString(R.string.please_selected_person));
        } else { // 有用户的点击，创建群聊
            // 创建群聊用子线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final StringBuffer groupName = new StringBuffer();
                    // The selection map's keys are passed straight through as the group member
                    // ids.
                    List<String> members = getMembers();
                    final String[] memberGroup = members.toArray(new String[members.size()]);
                    synchronized (memberGroup) {
                        // The name comes from key-set iteration order. With more than three
                        // members, the first three names are joined without separators ("Ann",
                        // "Bo", "Cy" and "Di" give "AnnBoCy"); with three or fewer, they are
                        // comma-joined ("Ann,Bo").
                        if (memberGroup.length > 3) { // 最多取3个名字
                            groupName.append(selectedListData.get(memberGroup[0]).getName());
                            groupName.append(selectedListData.get(memberGroup[1]).getName());
                            groupName.append(selectedListData.get(memberGroup[2]).getName());
                        } else {
                            for (int i = 0; i < memberGroup.length; i++) {
                                if (groupName.toString().equals("")) {
                                    groupName.append(selectedListData.get(memberGroup[i]).getName());
                                } else {
                                    groupName.append("," + selectedListData.get(memberGroup[i]).getName());
                                }
                            }
                        }
                    }
                    String nameForGroup = "群聊：" + groupName.toString();
                    String desc = "";
                    try {
                        EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
                        // A private group of at most 200 users, whose members may invite others
                        // and whose invitees join without confirming.
                        option.maxUsers = 200;
                        option.inviteNeedConfirm = false;
                        String reason = getString(R.string.invite_join_group);
                        // The invitation reason is the user's name, the invite text and the
                        // generated name part.
                        reason = nameMyself + reason + groupName;
                        option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                        EMGroup group = EMClient.getInstance().groupManager().createGroup(
                                nameForGroup, desc, memberGroup, reason, option);
                        // The new group id opens ChatActivity as its userId, with chatType 2.
                        final String groupId = group.getGroupId();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(ESCreateGroupDepartActivity.this, ChatActivity.class);
                                intent.putExtra("chatType", 2);
                                intent.putExtra("userId", groupId);
                                startActivityForResult(intent, 0);
                                // Finishes this screen after starting the chat, and also finishes
                                // the caller when it is the new-group screen, so back from the
                                // chat skips both.
                                setResult(0);
                                finish();
                                if (activity instanceof CreatNewGourpActivity) {
                                    ((CreatNewGourpActivity) activity).finish();
                                }
                            }
                        });
                    } catch (final HyphenateException e) {
                        // Failure is reported on the UI thread, because a toast cannot be shown
                        // from the worker thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(ESCreateGroupDepartActivity.this, getResources().getString(R.string.Failed_to_create_groups), Toast.LENGTH_LONG).show();
                                L.i("创建群组失败==", e.toString());
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Copies the selection's keys into a list, in key-set iteration order; this order fixes the
     * member array and the generated group name.
     */
    public List<String> getMembers() {
        List<String> members = new ArrayList<>();
        for (String userKey : selectedListData.keySet()) {
            members.add(userKey);
        }
        return members;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the review screen's OK result is handled. Its "selectedData" map replaces the
        // contents of the existing selection map rather than the reference, and the current level
        // is reloaded so the row check marks match the new selection.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Map<String, ESUserInfoBean.ResultEntity> dataList = (Map<String, ESUserInfoBean.ResultEntity>) data.getSerializableExtra("selectedData");
            selectedListData.clear();
            selectedListData.putAll(dataList);
            if (titleList.size() == 2) {
                iniFirstDepartData();//默认显示结点的下一级数据
            } else {
                getOtherDepartOrPerson(titleList.get(titleList.size() - 1).getDeptId());
            }
            showBottomInfo();
        }
    }

    // 默认公司的第一级数据,初始化一级数据
    private void iniFirstDepartData() {
        // First-level departments are those of this company whose parentId is -1.
        List<ESDepartInfo> esDepartInfos = DataSupport.where("companyId=? and parentId=?", companyId + "", //一级部门parentId为-1
                "-1").find(ESDepartInfo.class);
        L.i("一级部门==", esDepartInfos.toString());
        // Re-enables the row view last tapped in the list.
        if (titleView != null) {
            titleView.setEnabled(true);
        }
        deptList.clear();
        // 第一部分部门的数据
        if (esDepartInfos != null) {
            // Refreshes even when there are no departments, so the cleared list is drawn empty.
            if (esDepartInfos.size() == 0) {// 如果部门没有，则刷新成员消息
                esDepartListAdapter.notifyDataSetChanged();
            }
            for (ESDepartInfo esDepartInfo : esDepartInfos) {
                ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                bean.setDeptId(esDepartInfo.getDepartId());
                bean.setDeptName(esDepartInfo.getDepartName());
                deptList.add(bean);
                // Marks the row when any selected person has this department as firstDepartId; the
                // row must already be in deptList for this to find it.
                initIsOrNotHaveSelectedForFirst(bean.getDeptId());
                esDepartListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initIsOrNotHaveSelectedForFirst(int esDepartId) {
        // A single query on firstDepartId covers the whole subtree, so no recursion is needed at
        // the first level.
        List<ESPersonInfo> esPersonAllForFirst = DataSupport.where("firstDepartId=?", esDepartId + "").find(ESPersonInfo.class);
        for (ESPersonInfo esPersonInfo : esPersonAllForFirst) {
            //如果当前成员在当前修改的选择的数据，则选中//存储的格式为u+id
            if (selectedListData.containsKey("u" + esPersonInfo.getUserId())) {
                for (ESGetDeptAndUserHttp.ResultEntity er : deptList) {
                    if (er.getDeptId() == esDepartId) {
                        er.setSelected(true);
                        esDepartListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void getOtherDepartOrPerson(int departId) {
        // 筛选下一级部门,
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?", departId + "").find(ESDepartInfo.class);
        // 部门成员
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", departId + "").find(ESPersonInfo.class);
        L.i("获取成员==", esPersonInfos.size() + "");
        // Rows are rebuilt from scratch, so a person's selected flag is always taken again from
        // selectedListData.
        deptList.clear();
        if (esDepartInfos.size() == 0 && esPersonInfos.size() == 0) {// 如果部门没有，则刷新成员消息
            esDepartListAdapter.notifyDataSetChanged();
        } else {// 第一部分部门的数据
            if (esDepartInfos.size() == 0 && esPersonInfos.size() == 0) {// 如果部门没有，则刷新成员消息
                esDepartListAdapter.notifyDataSetChanged();
            }
            // Department rows are added before people, so departments are listed above members.
            synchronized (deptList) {
                for (ESDepartInfo esDepartInfo : esDepartInfos) {
                    ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                    bean.setDeptId(esDepartInfo.getDepartId());
                    bean.setDeptName(esDepartInfo.getDepartName());
                    deptList.add(bean);
                    esDepartListAdapter.notifyDataSetChanged();
                    // Runs right after the row is added, because isHaveSelectedForOther finds the
                    // row to mark by its deptId.
                    isHaveSelectedForOther(bean.getDeptId());//查询部门下选中状态
                }
            }
            // 部门成员
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                bean.setUserId(esPersonInfo.getUserId());
                bean.setName(esPersonInfo.getName());
                bean.setUserFace(esPersonInfo.getUserface());
                bean.setFirstDepartId(esPersonInfo.getFirstDepartId());
                // 如果有选择的人中包含了当前人员的ID，则默认为选中
                if (selectedListData.containsKey("u" + bean.getUserId())) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }

                // The user's own row is shown checked but is never put into selectedListData.
                if (esPersonInfo.getUserId() == Integer.parseInt(userIdMyself)) {// 自己的也默认选中
                    bean.setSelected(true);
                }
                deptList.add(bean);
                esDepartListAdapter.notifyDataSetChanged();
            }
        }
    }

    // 子部门里是否有部门选择的查询
    private synchronized void isHaveSelectedForOther(int deptId) {
        boolean isSelected = false;//增加成员信息，减少递归次数
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?", deptId + "").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", deptId + "").find(ESPersonInfo.class);
        synchronized (selectedListData) {
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                //如果当前成员在当前修改的选择的数据，则选中
                if (selectedListData.containsKey("u" + esPersonInfo.getUserId())) {
                    ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                    bean.setUserId(esPersonInfo.getUserId());
                    bean.setName(esPersonInfo.getName());
                    bean.setUserFace(esPersonInfo.getUserface());
                    for (ESGetDeptAndUserHttp.ResultEntity er : deptList) {
                        if (er.getDeptId() == deptId) {
                            er.setSelected(true);
                            esDepartListAdapter.notifyDataSetChanged();
                        }
                    }
                    isSelected = true;
                }
            }
        }
        // Goes deeper only when no direct member matched, which stops the search at the first
        // level that has a selected person.
        if (!isSelected) {// 如果子成员没有，则接到子部门的二级，再获取部门，查找是否存在
            for (ESDepartInfo esDepartInfo : esDepartInfos) {
                isHaveSelectedForOtherSS(esDepartInfo.getDepartId(), deptId);
            }
        }
    }

    /**
     * Depth-first search below the row's department. deptIdParents stays fixed at the top
     * department, so a match at any depth marks that one row.
     */
    private void isHaveSelectedForOtherSS(int departId, int deptIdParents) {
        boolean isSelected = false;//增加成员信息，减少递归次数
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?", departId + "").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", departId + "").find(ESPersonInfo.class);
        synchronized (selectedListData) {
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                //如果当前成员在当前修改的选择的数据，则选中
                if (selectedListData.containsKey("u" + esPersonInfo.getUserId())) {
                    ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                    bean.setUserId(esPersonInfo.getUserId());
                    bean.setName(esPersonInfo.getName());
                    bean.setUserFace(esPersonInfo.getUserface());
                    for (ESGetDeptAndUserHttp.ResultEntity er : deptList) {
                        if (er.getDeptId() == deptIdParents) {
                            er.setSelected(true);
                            esDepartListAdapter.notifyDataSetChanged();
                        }
                    }
                    isSelected = true;
                }
            }
        }
        // Descends level by level until a selected member is found or the subtree runs out of
        // departments.
        if (!isSelected) {// 如果子成员没有，则接到子部门的二级，再获取部门，查找是否存在
            for (ESDepartInfo esDepartInfo : esDepartInfos) {
                isHaveSelectedForOtherSS(esDepartInfo.getDepartId(), deptIdParents);
            }
        }
    }

    // 移除部门选中的所有成员
    private void allNoSelectForDept(int departId) {
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?", departId + "").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", departId + "").find(ESPersonInfo.class);
        synchronized (selectedListData) {
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                //如果当前成员在当前选择的数据中，则移除
                if (selectedListData.containsKey("u" + esPersonInfo.getUserId())) {
                    selectedListData.remove("u" + esPersonInfo.getUserId());
                }
            }
        }
        for (ESDepartInfo esDepartInfo : esDepartInfos) {
            allNoSelectForDept(esDepartInfo.getDepartId());
        }
    }

    // 选择所有部门成员
    private void allSelectedForDepart(int departId) {
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?", departId + "").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", departId + "").find(ESPersonInfo.class);
        synchronized (selectedListData) {
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                if (esPersonInfo.getUserId() != Integer.parseInt(userIdMyself)) { // 判断如果用户id一样 就是自己，不允许自己集合到邀请成员里面去
                    ESUserInfoBean.ResultEntity er = new ESUserInfoBean.ResultEntity();
                    er.setName(esPersonInfo.getName());
                    er.setId(esPersonInfo.getUserId());
                    er.setUserFace(esPersonInfo.getUserface());
                    er.setFirstDepartId(esPersonInfo.getFirstDepartId() + "");
                    selectedListData.put("u" + esPersonInfo.getUserId(), er);

                }
            }
        }
        for (ESDepartInfo esDepartInfo : esDepartInfos) {
            allSelectedForDepart(esDepartInfo.getDepartId());
        }
    }

    /**
     * Back goes through back() like the title bar arrow; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 返回键
                back();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * At the company level (size 2), returns the selection with RESULT_OK and finishes. Deeper, it
     * pops the last breadcrumb, highlights the new tail and reloads it. Example: [contacts,
     * company, A] pops A, reaches size 2 and shows the first-level departments.
     */
    private void back() {
        if (titleList.size() == 2) {
            Intent intent = new Intent();
            intent.putExtra("listData", (Serializable) selectedListData);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // The inner call takes the last breadcrumb off the list.
            titleList.remove(titleList.remove(titleList.size() - 1));
            esTitleAdapter.notifyDataSetChanged();
            titleList.get(titleList.size() - 1).setSelcted(true);
            // After popping, size 2 means the company level, which reloads through the first-level
            // query instead of a department lookup.
            if (titleList.size() == 2) {
                iniFirstDepartData();//默认显示结点的下一级数据
            } else {
                getOtherDepartOrPerson(titleList.get(titleList.size() - 1).getDeptId());
            }
        }
    }
}
