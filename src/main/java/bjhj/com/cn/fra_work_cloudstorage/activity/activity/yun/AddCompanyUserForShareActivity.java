/*
 * Lets the user pick company members for sharing by browsing a department tree stored locally
 * through LitePal, and hands the picks back to the calling activity as a map. start() passes in an
 * existing selection, and beforSetContentView restores it. initView wires a horizontal breadcrumb
 * list and a ListView of departments and people, and initData makes the company the root crumb and
 * loads its top-level departments. Row taps, row select buttons, crumb taps and the search box all
 * rewrite the shared deptList and selectedListData, then refresh the adapters and call
 * showBottomInfo so both counters stay in step. The confirm button returns the map as the activity
 * result.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.activity.yun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;

import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.contact.ESCompanyDeptTitle;
import cn.com.talrenor.lib_utils.bean.contact.ESGetDeptAndUserHttp;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESCompanyDeptAdapter;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESDepartListAdapter;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.ESCreateGroupAffirmActivity;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESDepartInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 描述:添加成员到企业共享界面
 */
public class AddCompanyUserForShareActivity extends BaseActivity {
    private TextView tvButtonAffirm;
    private TextView tvShowSelectedInfo;
    /**
     * Selected users, keyed by a string built from the user id. Every handler reads or writes this
     * map, and it is the map returned to the caller. Some paths build the key from "u" plus the
     * id, others from the lowercased string resource plus the id.
     */
    private Map<String,ESUserInfoBean.ResultEntity> selectedListData;
    private EditText edSearchTxt;
    private ImageView btClear;
    private RecyclerView recyclerView;
    private ListView listView;
    private ESDepartListAdapter esDepartListAdapter;
    private ESCompanyDeptAdapter esTitleAdapter;
    /**
     * Breadcrumb path. initData puts the company at index 0, and the last entry is the level
     * currently listed, which is why refreshListData and back() branch on its size.
     */
    private List<ESCompanyDeptTitle> titleList=new ArrayList<>();
    /**
     * Rows shown in the ListView. The adapters hold this same list object, so it is cleared and
     * refilled in place rather than reassigned. Rows whose userId is -1 are treated as
     * departments, and all others as people.
     */
    private List<ESGetDeptAndUserHttp.ResultEntity> deptList=new ArrayList<>();
    private int companyId;//公司id
    private ImageView ivBack;
    private CompanyInfo companyInfo;
    /**
     * Last row view tapped in the list. It is only touched again in iniFirstDepartData, which
     * re-enables it.
     */
    private View titleView;
    private ESMineTitleView titleBar;
    /**
     * Used as a set of distinct first-department ids among the selected users. Only its keys and
     * size matter, and every value is an empty string.
     */
    private Map<String,String> showBottomMap=new HashMap<>();

    /**
     * The map is cast to Serializable, so the caller must pass a serializable Map implementation.
     * The chosen map comes back to the caller's onActivityResult under the given requestCode.
     */
    public static void start(Activity context, int requestCode,Map<String, ESUserInfoBean.ResultEntity> listData) {
        Intent starter = new Intent(context, AddCompanyUserForShareActivity.class);
        starter.putExtra("selectedListData", (Serializable) listData);
        context.startActivityForResult(starter,requestCode);
    }
    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // A missing extra or a failed cast falls back to an empty map, so later put and remove
        // calls never hit a null map.
        try {
            selectedListData = (Map<String,ESUserInfoBean.ResultEntity>)getIntent().getSerializableExtra("selectedListData");
            if(selectedListData==null){
                selectedListData=new HashMap<>();
            }
            L.i("获取传递过来的信息==",selectedListData.toString());
        }catch (Exception e){
            e.printStackTrace();
            selectedListData=new HashMap<>();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_company_user;
    }


    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_amend);
        btClear= (ImageView) findView(R.id.iv_search_cancel);
        edSearchTxt= (EditText) findView(R.id.ed_search_txt);
        recyclerView= (RecyclerView) findView(R.id.company_recyclerview);
        listView= (ListView) findView(R.id.lv_contact_company);
        tvShowSelectedInfo= (TextView) findView(R.id.tv_show_selected_info);
        tvButtonAffirm=(TextView) findView(R.id.tv_button_affirm);
        // addClick routes these views to the overridden onClick(View, int), which tells them apart
        // by identity.
        addClick(tvButtonAffirm);
        addClick(tvShowSelectedInfo);


        // A horizontal layout lays the breadcrumbs out side by side like a path.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(esContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        esTitleAdapter=new ESCompanyDeptAdapter(titleList, esContext);
        recyclerView.setAdapter(esTitleAdapter);
        esDepartListAdapter=new ESDepartListAdapter(esContext,deptList,true);
        listView.setAdapter(esDepartListAdapter);

        titleBar.setTextTitle("编辑共享权限", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        addClick(btClear);

        // Called before initData so both counters already reflect the selection passed in. For
        // example, three passed-in users make the confirm label show 3.
        showBottomInfo();
        initListener();
    }

    @Override
    protected void initData() {
        // Scans every stored company for the one whose id equals companyIdMyself parsed as an int.
        // If several match, the last one wins.
        List<CompanyInfo> companyAll = DataSupport.findAll(CompanyInfo.class);
        for (CompanyInfo companyInfo:companyAll){
            if(companyInfo.getCompanyId()==Integer.parseInt(companyIdMyself)){
                this.companyInfo=companyInfo;
            }
        }
        // companyId must be set before iniFirstDepartData, whose query filters on it.
        companyId = this.companyInfo.getCompanyId();
        ESCompanyDeptTitle titleCompany = new ESCompanyDeptTitle(this.companyInfo.getCompanyId());
        titleCompany.setDeptName(this.companyInfo.getCompanyName());
        titleCompany.setSelcted(true);
        titleList.add(titleCompany);
        esTitleAdapter.notifyDataSetChanged();
        // The root crumb is added first, so titleList has size 1 and refreshListData later treats
        // this view as the top level.
        iniFirstDepartData();
        listener();
    }

    private void listener() {
        //进入下一级
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Remembered so iniFirstDepartData can re-enable it later.
                titleView = view;
                // Skips taps when the list is empty, so get(position) is never reached on an empty
                // list.
                if(!(deptList==null||deptList.size()==0)) {//不为空时
                    int userId = deptList.get(position).getUserId();
                    if (userId != -1) {
                        // Taps on the logged-in user's own row do nothing, so that account can
                        // never be toggled here.
                        if(!(deptList.get(position).getUserId()==Integer.parseInt(userIdMyself))) {
                            // Each tap flips the row. Selecting stores a ResultEntity that carries
                            // firstDepartId as a string, which showBottomInfo later counts.
                            // Deselecting removes the entry under the same key form.
                            if (!deptList.get(position).isSelected()) {
                                ESUserInfoBean.ResultEntity userInfo = new ESUserInfoBean.ResultEntity();
                                userInfo.setName(deptList.get(position).getName());
                                userInfo.setId(deptList.get(position).getUserId());
                                userInfo.setUserFace(deptList.get(position).getUserFace());
                                userInfo.setFirstDepartId(deptList.get(position).getFirstDepartId() + "");
                                deptList.get(position).setSelected(true);
                                selectedListData.put(getString(R.string.huanxin_id).toLowerCase() + deptList.get(position).getUserId(), userInfo);
                               showBottomInfo();
                                esDepartListAdapter.notifyDataSetChanged();
                            } else {
                                //删除该信息
                                deptList.get(position).setSelected(false);
                                selectedListData.remove(getString(R.string.huanxin_id).toLowerCase() + deptList.get(position).getUserId());
                               showBottomInfo();
                                esDepartListAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // Department row: every crumb is unselected first, so only the new crumb
                        // pushed below ends up highlighted.
                        for (int j = 0; j < titleList.size(); j++) {
                            titleList.get(j).setSelcted(false);
                            //这里 载入副部门的信息
                            esTitleAdapter.notifyDataSetChanged();
                        }
                        // A department id of -1 is ignored, which leaves the crumbs unselected and
                        // the list unchanged.
                        if (!(deptList.get(position).getDeptId() == -1)) {
                            ESCompanyDeptTitle title = new ESCompanyDeptTitle(deptList.get(position).getDeptId());
                            title.setDeptName(deptList.get(position).getDeptName());
                            title.setSelcted(true);
                            titleList.add(title);
                            esTitleAdapter.notifyDataSetChanged();
                            // Replaces the rows with this department's sub-departments and
                            // members.
                            getOtherDepartOrPerson(deptList.get(position).getDeptId());
                        }
                    }
                }
            }
        });
        //进入上一级
        esTitleAdapter.setOnItemListener(new ESCompanyDeptAdapter.TittleOnItemListener() {
            @Override
            public void onItemtOnClick(View view,int position) {
                // The size is captured before the loop because each pass shrinks the list. For
                // example, with 4 crumbs and a tap on position 1, i runs over 2 and 3, removing
                // the last two crumbs and leaving 2.
                int maxLength = titleList.size();
                for (int i = position+1; i < maxLength; i ++ ){
                    titleList.remove(titleList.size() - 1);
                    esTitleAdapter.notifyDataSetChanged();
                }
                titleList.get(position).setSelcted(true);
                // Tapping the company crumb reloads the top-level departments. Any other crumb
                // loads its own department.
                if(position!=0) {
                    getOtherDepartOrPerson(titleList.get(position).getDeptId());
                }else{
                    iniFirstDepartData();
                }
            }
        });
        //点击选择的监听
        esDepartListAdapter.setOnSelectedListener(new ESDepartListAdapter.SelecteButtonListener() {
            @Override
            public void onSelectedCallBack(View view, int position, boolean selectedState) {
                // The toggle direction comes from the row's own isSelected flag, not from the
                // selectedState argument.
                ESGetDeptAndUserHttp.ResultEntity bean = deptList.get(position);
                if(deptList.get(position).isSelected()){
                    //已选中,现在未选中
                    if(bean.getUserId()==-1){
                        //说明是部门
                        //将所有的人员删除，并且不能选中当前人员
                        allNoSelectForDept( bean.getDeptId());
                        deptList.get(position).setSelected(false);
                        esDepartListAdapter.notifyDataSetChanged();
                        showBottomInfo();
                    }else{
                        //人员  删除
                        if(bean.getUserId()!=Integer.parseInt(userIdMyself)) {
                            // Removes a person unless it is the logged-in user, whose row cannot
                            // be unselected.
                            selectedListData.remove(getString(R.string.huanxin_id) + bean.getUserId());
                            showBottomInfo();
                            deptList.get(position).setSelected(false);
                            esDepartListAdapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    //未选中,现在选中
                    if(bean.getUserId()==-1){
                        // Marks the department row, then recursively adds every member of its
                        // subtree except the logged-in user.
                        deptList.get(position).setSelected(true);
                        esDepartListAdapter.notifyDataSetChanged();
                        //添加所有的人员
                        allSelectedForDepart(bean.getDeptId());
                        showBottomInfo();
                    }else{
                        if(!(bean.getUserId()==Integer.parseInt(userIdMyself))) {
                            deptList.get(position).setSelected(true);
                            esDepartListAdapter.notifyDataSetChanged();
                            //添加人员取消不添加当前登录账号到共享权限
                            if (!(deptList.get(position).getUserId() == Integer.parseInt(userIdMyself))) {
                                ESUserInfoBean.ResultEntity userInfo = new ESUserInfoBean.ResultEntity();
                                userInfo.setName(bean.getName());
                                userInfo.setId(bean.getUserId());
                                userInfo.setUserFace(bean.getUserFace());
                                userInfo.setFirstDepartId(bean.getFirstDepartId() + "");
                                // Same key form as a row tap, so a later tap on this person's row
                                // finds and removes the entry.
                                selectedListData.put(getString(R.string.huanxin_id).toLowerCase() + bean.getUserId(), userInfo);
                                showBottomInfo();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        if(v.equals(ivBack)){//返回
            back();
        }else if(v.equals(tvButtonAffirm)){//返回传递
            // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read the
            // "listData" extra rather than test for RESULT_OK.
            Intent intent=new Intent();
            intent.putExtra("listData",(Serializable)selectedListData);
            setResult(0,intent);
            finish();
        }else if(v.equals(tvShowSelectedInfo)){
            // Opens the review screen with request code 2, which onActivityResult matches to pick
            // up the edited selection.
            ESCreateGroupAffirmActivity.start(esContext,selectedListData,2);
        }else if(v.equals(btClear)){
            // Shows the crumbs again and reloads the current level from the database.
            recyclerView.setVisibility(View.VISIBLE);
            refreshListData();
        }
    }

    //获取返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned map replaces the selection. During a search, the result list is rebuilt;
        // otherwise the current level is reloaded.
        if(requestCode==2&&resultCode==RESULT_OK){
            // The returned map's contents are copied into the existing selectedListData, so the
            // same map object stays shared with the rest of this activity.
            Map<String,ESUserInfoBean.ResultEntity>  dataList = (Map<String,ESUserInfoBean.ResultEntity>)data.getSerializableExtra("selectedData");
            selectedListData.clear();
            selectedListData.putAll(dataList);
            showBottomInfo();
            // Rebuilding the search or the level re-reads selectedListData, so row checkmarks
            // follow the edited selection.
            if(!edSearchTxt.getText().toString().isEmpty()){
                searchResult(edSearchTxt.getText().toString());
            }else {
                refreshListData();
            }
        }
    }


    /**
     * 从数据库中获取一级部门 成员
     **/
    private void iniFirstDepartData() {
        // Top-level departments are those of this company whose parentId is -1.
        List<ESDepartInfo> esDepartInfos=
                DataSupport.where("companyId=? and parentId=?"
                        ,companyId+"", "-1").
                        find(ESDepartInfo.class);
        L.i("一级部门==",esDepartInfos.toString());
        if(titleView!=null) {
            titleView.setEnabled(true);
        }
        // Cleared before refilling so rows from a deeper level or a search never linger.
        deptList.clear();
        if(esDepartInfos!=null){
            // With no departments the loop never runs, so this notify is what makes the emptied
            // list show.
            if(esDepartInfos.size()==0){
                esDepartListAdapter.notifyDataSetChanged();
            }
            for(ESDepartInfo esDepartInfo:esDepartInfos){
                ESGetDeptAndUserHttp.ResultEntity  bean=new ESGetDeptAndUserHttp.
                        ResultEntity();
                bean.setDeptId(esDepartInfo.getDepartId());
                bean.setDeptName(esDepartInfo.getDepartName());

                //判断是否有被选中
                deptList.add(bean);

                // Must run after the add, because it marks the row by searching deptList for this
                // department id.
                initIsOrNotHaveSelectedForFirst(bean.getDeptId());

                esDepartListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A top-level department counts as selected when any person whose firstDepartId is this
     * department is in the map under "u" plus their id. For example, if department 5 holds users
     * 11 and 12 and the map has "u12", row 5 is marked.
     */
    private void initIsOrNotHaveSelectedForFirst(int esDepartId) {
        List<ESPersonInfo> esPersonAllForFirst = DataSupport.where("firstDepartId=?",
                esDepartId + "").find(ESPersonInfo.class);
        for(ESPersonInfo esPersonInfo:esPersonAllForFirst){
            if(selectedListData.containsKey("u"+esPersonInfo.getUserId())){
                for(ESGetDeptAndUserHttp.ResultEntity er:deptList){
                    if(er.getDeptId()==esDepartId){
                        er.setSelected(true);
                        esDepartListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 从数据库中获取除了一级部门之外的其他部门或者人员
     * @param departId
     */
    private void getOtherDepartOrPerson(int departId) {
        // Sub-departments are listed first, then people who belong directly to departId.
        List<ESDepartInfo> esDepartInfos= DataSupport.where("parentId=?",
                departId+"").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?",
                departId + "").find(ESPersonInfo.class);
        L.i("获取成员==",esPersonInfos.size()+"");

        deptList.clear();

        //如果二级当前没成员且没部门怎不用初始化
        if(esDepartInfos.size()==0&&esPersonInfos.size()==0){
            esDepartListAdapter.notifyDataSetChanged();
        }else{
            synchronized (deptList) {
                for(ESDepartInfo esDepartInfo:esDepartInfos){
                    ESGetDeptAndUserHttp.ResultEntity  bean=new ESGetDeptAndUserHttp.ResultEntity();
                    bean.setDeptId(esDepartInfo.getDepartId());
                    bean.setDeptName(esDepartInfo.getDepartName());

                    //判断是否有被选中
                    deptList.add(bean);
                    esDepartListAdapter.notifyDataSetChanged();
                    // Runs after the add, since it marks this row by finding it in deptList.
                    isHaveSelectedForOther(bean.getDeptId());
                }
            }

            for(ESPersonInfo esPersonInfo:esPersonInfos){
                ESGetDeptAndUserHttp.ResultEntity  bean=new ESGetDeptAndUserHttp.ResultEntity();
                bean.setUserId(esPersonInfo.getUserId());
                bean.setName(esPersonInfo.getName());
                bean.setUserFace(esPersonInfo.getUserface());

                //判断是否有被选中
                bean.setFirstDepartId(esPersonInfo.getFirstDepartId());
                // A person row is checked when "u" plus their id is in the map.
                if(selectedListData.containsKey("u"+bean.getUserId())){
                    bean.setSelected(true);
                }else{
                    bean.setSelected(false);
                }
                // The logged-in user's row is always shown checked, while both tap handlers refuse
                // to change it.
                if(esPersonInfo.getUserId()==Integer.parseInt(userIdMyself)){
                    bean.setSelected(true);
                }
                deptList.add(bean);
                esDepartListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 页面框架中部门的选中的插入
     * @param deptId
     */
    private synchronized void isHaveSelectedForOther(int deptId) {
        // Marks the department row deptId if any direct member is selected. Otherwise it searches
        // deeper levels through isHaveSelectedForOtherSS, which keeps marking this same row.
        boolean isSelected=false;
        List<ESDepartInfo> esDepartInfos= DataSupport.where("parentId=?",deptId+"").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", deptId + "").find(ESPersonInfo.class);


        synchronized (selectedListData) {
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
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

        if(!isSelected){
            for(ESDepartInfo esDepartInfo:esDepartInfos){
                isHaveSelectedForOtherSS(esDepartInfo.getDepartId(),deptId);
            }
        }
    }
    /**
     * Same test one level further down, always marking the row deptIdParents. For example, row 7
     * with child 8 and grandchild 9, where user 20 in department 9 is selected: 7 and 8 find
     * nothing, then the call for 9 finds "u20" and marks row 7. Descent stops at the first level
     * that has a selected member.
     */
    private void isHaveSelectedForOtherSS( int departId ,int deptIdParents) {
        boolean isSelected=false;
        List<ESDepartInfo> esDepartInfos= DataSupport.where("parentId=?",departId+"").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", departId + "").find(ESPersonInfo.class);


        synchronized (selectedListData) {
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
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

        if(!isSelected){
            for(ESDepartInfo esDepartInfo:esDepartInfos){
                isHaveSelectedForOtherSS(esDepartInfo.getDepartId(),deptIdParents);
            }
        }
    }


    //当选择非选中时
    private void allNoSelectForDept(int departId) {
        // Removes the direct members of departId, then recurses into each child department until
        // leaf departments return no children.
        List<ESDepartInfo> esDepartInfos= DataSupport.where("parentId=?",departId+"").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", departId + "").find(ESPersonInfo.class);
        synchronized (selectedListData){
            for(ESPersonInfo esPersonInfo:esPersonInfos){
                if(selectedListData.containsKey("u" + esPersonInfo.getUserId())){
                    selectedListData.remove("u" + esPersonInfo.getUserId());
                }
            }
        }

        for(ESDepartInfo esDepartInfo:esDepartInfos){
            allNoSelectForDept(esDepartInfo.getDepartId());
        }
    }

    //当选择选中时
    private void allSelectedForDepart(int departId) {
        // Adds the direct members of departId except the logged-in user, then recurses into child
        // departments. Putting an existing key simply overwrites it, so repeated selection causes
        // no duplicates.
        List<ESDepartInfo> esDepartInfos= DataSupport.where("parentId=?",departId+"").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", departId + "").find(ESPersonInfo.class);
        synchronized (selectedListData) {
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                if(!(esPersonInfo.getUserId()==Integer.parseInt(userIdMyself))) {
                    ESUserInfoBean.ResultEntity userInfo = new ESUserInfoBean.ResultEntity();
                    userInfo.setName(esPersonInfo.getName());
                    userInfo.setId(esPersonInfo.getUserId());
                    userInfo.setUserFace(esPersonInfo.getUserface());
                    userInfo.setFirstDepartId(esPersonInfo.getFirstDepartId() + "");
                    selectedListData.put("u" + esPersonInfo.getUserId(), userInfo);
                }
            }
        }
        for(ESDepartInfo esDepartInfo:esDepartInfos){
            allSelectedForDepart(esDepartInfo.getDepartId());
        }
    }


    //搜索
    private void initListener() {
        edSearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change rebuilds the results, and clearing the box returns to the
                // current breadcrumb level.
                if(s.length()>0){
                    searchResult(s);
                }else{
                    recyclerView.setVisibility(View.VISIBLE);
                    refreshListData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Search hides the crumbs and lists only people, scanning every stored person row rather than
     * only the current department.
     */
    private void searchResult(CharSequence s) {
        recyclerView.setVisibility(View.GONE);
        deptList.clear();
        esDepartListAdapter.notifyDataSetChanged();
        //不显示部门，只显示成员
        List<ESPersonInfo> esPersonInfos= DataSupport.findAll(ESPersonInfo.class);
        for(ESPersonInfo esPersonInfo:esPersonInfos){
            //这里不仅可以比较英文，也可以比较中文
            if(esPersonInfo.getName().contains(s.toString())){
                ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.
                        ResultEntity();
                bean.setUserId(esPersonInfo.getUserId());
                bean.setName(esPersonInfo.getName());
                bean.setUserFace(esPersonInfo.getUserface());
                bean.setFirstDepartId(esPersonInfo.getFirstDepartId());
                if(selectedListData.containsKey("u"+bean.getUserId())){
                    bean.setSelected(true);
                }else{
                    bean.setSelected(false);
                }
                // As in the department view, the logged-in user always shows as checked.
                if(esPersonInfo.getUserId()==Integer.parseInt(userIdMyself)){
                    bean.setSelected(true);
                }
                deptList.add(bean);
                esDepartListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to back() and consumed. Other keys go to the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back first leaves an active search, then climbs one crumb, and only at the company root
     * finishes the activity.
     */
    private void back() {
        if(!edSearchTxt.getText().toString().isEmpty()) {
            edSearchTxt.getText().clear();
            recyclerView.setVisibility(View.VISIBLE);
            refreshListData();
        }else if(titleList.size()==1){
            // Finishes with code 123 and no data, so the caller gets no selection back this way.
            setResult(123);
            finish();
        }else{
            // Drops the deepest crumb, highlights the new last crumb and reloads its level.
            titleList.remove(titleList.remove(titleList.size() - 1));
            esTitleAdapter.notifyDataSetChanged();
            titleList.get(titleList.size() - 1).setSelcted(true);
            refreshListData();
        }
    }

    /**
     * At the company root the top-level departments are loaded, and otherwise the deepest crumb's
     * department is loaded.
     */
    private void refreshListData() {
        if(titleList.size()==1){
            iniFirstDepartData();
        }else{
            getOtherDepartOrPerson(titleList.get(titleList.size() - 1).getDeptId());
        }
    }

    /**
     * The confirm label shows the selected count, and the info label shows that count plus how
     * many distinct first departments it spans. For example, u1 and u2 in department "3" and u5 in
     * department "4" give 3 users and 2 departments. Users with a null firstDepartId still count
     * as users but add no department.
     */
    private void showBottomInfo() {
        // Cleared first so departments of users since removed are no longer counted.
        showBottomMap.clear();
       tvButtonAffirm.setText(getString(R.string.group_selected_affirm
               , String.valueOf(selectedListData.size())));
        synchronized (showBottomMap){
           for(String username:selectedListData.keySet()){
               String firstDepartId = selectedListData.get(username).getFirstDepartId();
               if(firstDepartId!=null) {
                   showBottomMap.put(firstDepartId, "");
               }
           }
       }
       tvShowSelectedInfo.setText(getString(R.string.group_selected_info
               , String.valueOf(selectedListData.size()),showBottomMap.size()+""));
    }
}
