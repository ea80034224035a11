/*
 * Browses one company's organisation stored locally with LitePal, as a horizontal breadcrumb of
 * department titles above a list of the current level's sub-departments and members. The company
 * is loaded from the id extra before the layout is set, and a missing or ambiguous match finishes
 * the screen. Tapping a department row adds a crumb and reloads the list. Tapping a crumb or
 * pressing back trims the crumbs and reloads the level of the new last crumb; the first crumb
 * stands for the company's top-level departments. titleList and deptList are changed in place and
 * redrawn through their two adapters.
 */
package cn.com.talrenor.lib_utils.easemanager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.contact.ESCompanyDeptTitle;
import cn.com.talrenor.lib_utils.bean.contact.ESGetDeptAndUserHttp;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESCompanyDeptAdapter;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESDepartListAdapter;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESDepartInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 公司列表显示的页面
 */
public class ESCompanyListActivity extends BaseActivity {
    //控件
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private RecyclerView recyclerView;
    private ListView listView;


    //公司id
    private int companyId;
    //当前公司的所有信息
    private CompanyInfo companyInfo;
    /**
     * 标签集合
     */
    private List<ESCompanyDeptTitle> titleList=new ArrayList<>();
    /**
     * Breadcrumb adapter over titleList; its item listener is attached in listener().
     */
    private ESCompanyDeptAdapter esTitleAdapter;
    private FrameLayout framelayout;
    private View currentView;
    //两次点击的最小间隔
     public static final long DELAY = 1000;
    /**
     * Time of the last accepted member tap, compared against DELAY to ignore fast repeat taps.
     */
    private long lastClickTime;

    /**
     * Rows for the current level. Departments are added before members, and a row whose userId is
     * -1 is treated as a department.
     */
    private List<ESGetDeptAndUserHttp.ResultEntity> deptList=new ArrayList<>();

    private ESDepartListAdapter esDepartListAdapter;

    /**
     * 公司列表显示的页面，跳转此页面
     *
     * @param companyId
     */
    public static void start(Context context,int companyId) {
        Intent starter = new Intent(context, ESCompanyListActivity.class);
        starter.putExtra("companyId", companyId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // 0 is the fallback when no id was passed, and then the query below normally finds
        // nothing.
        companyId = getIntent().getIntExtra("companyId", 0);

        List<CompanyInfo> companyInfos=  DataSupport.where("companyId=?",companyId+"").find(CompanyInfo.class);

        // Only exactly one match is accepted. With zero or several matches companyInfo stays null
        // and the screen finishes.
        if (companyInfos!=null&&companyInfos.size()==1){
            companyInfo=companyInfos.get(0);
        }
        if (companyInfo==null){
            finish();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.contact_company_activity;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        // finish() does not stop the lifecycle calls already under way, so initView and initData
        // return early when no company was loaded.
        if (companyInfo==null){
            return;
        }
        titleBar = findView(R.id.es_title_company);
        recyclerView = findView(R.id.company_recyclerview);
        listView = findView(R.id.lv_contact_company);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(esContext);
        // Horizontal layout so the crumbs read left to right from the company down to the deepest
        // department.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);

         esTitleAdapter = new ESCompanyDeptAdapter(titleList,esContext);
        recyclerView.setAdapter(esTitleAdapter);


        esDepartListAdapter = new ESDepartListAdapter(esContext, deptList);
        listView.setAdapter(esDepartListAdapter);
        titleBar.setTextTitle(companyInfo.getCompanyName()!=null?companyInfo.getCompanyName():"", 1);
        //返回
        ivBack = titleBar.setHaveBack();

        addClick(ivBack);
    }

    @Override
    protected void initData() {
        if (companyInfo==null){
            return;
        }
        // The company itself becomes the first, selected crumb, built with the company id.
        ESCompanyDeptTitle esCompanyDeptTitle = new ESCompanyDeptTitle(companyInfo.getCompanyId());
        esCompanyDeptTitle.setDeptName(companyInfo.getCompanyName());
        esCompanyDeptTitle.setSelcted(true);
        titleList.add(esCompanyDeptTitle);

        esTitleAdapter.notifyDataSetChanged();
        //显示第一级部门
        initFirstDepart();


        listener();
    }
    private void listener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against taps arriving while the list has just been cleared and is empty.
                if (deptList==null||deptList.size()==0){
                    return;
                }

                //跳转人员详情
                int userId = deptList.get(i).getUserId();
                if (userId!=-1) {
                    long currentTime = System.currentTimeMillis();
                    // Member taps closer together than DELAY are dropped. Example: a tap at 5000
                    // ms is accepted, one at 5800 ms is ignored (800 is not greater than 1000),
                    // and one at 6100 ms is accepted.
                    if (currentTime - lastClickTime > DELAY) {
                        lastClickTime = currentTime;
                        // Member ids are turned into chat ids by putting "u" before the numeric
                        // id.
                        ESPersonInfoDetailActivity.start(esContext,"u"+userId);
                    }

                }else {

                    // Clears every crumb's selection so only the crumb added below is marked.
                    for (int j = 0; j <titleList.size() ; j++) {
                        titleList.get(j).setSelcted(false);
                        esTitleAdapter.notifyDataSetChanged();
                    }
                    if (deptList.get(i).getDeptId()!=-1) {

                        ESCompanyDeptTitle esCompanyDept2 = new ESCompanyDeptTitle(deptList.get(i).getDeptId());
                        esCompanyDept2.setDeptName(deptList.get(i).getDeptName());
                        esCompanyDept2.setSelcted(true);
                        titleList.add(esCompanyDept2);

                        esTitleAdapter.notifyDataSetChanged();
                        getCurrentDptOrPer(deptList.get(i).getDeptId());
                    }
                }
            }
        });


        //部门跳转监听
        esTitleAdapter.setOnItemListener(new ESCompanyDeptAdapter.TittleOnItemListener() {
            @Override
            public void onItemtOnClick(View view, int position) {
                // Crumbs after the tapped one are dropped from the end. Example: with [company, A,
                // B, C], tapping position 1 gives maxLength 4, so the loop runs for i = 2 and 3
                // and leaves [company, A]. Tapping the last crumb does nothing.
                int maxLength = titleList.size();
                if (position != maxLength - 1) {
                    for (int i = position + 1; i < maxLength; i++) {
                        titleList.remove(titleList.size()-1);
                        esTitleAdapter.notifyDataSetChanged();
                    }
                    // 标记当前选中
                    titleList.get(position).setSelcted(true);

                    //首次载入部门
                    if (position==0){
                        // Position 0 is the company crumb, whose level is the top-level
                        // departments and not a department id.
                        initFirstDepart();
                    }else {
                        //更新当前的部门列表
                        getCurrentDptOrPer(titleList.get(position).getDeptId());
                    }

                }

            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)){
                back();
        }
    }

    /**
     * 初始化第一级部门显示
     */
    private void initFirstDepart() {
        deptList.clear();
        // parentId -1 marks a top-level department, filtered here by this company's id.
        List<ESDepartInfo> esDepartInfos = DataSupport.where("companyId=? and parentId=?",  companyId+"","-1").find(ESDepartInfo.class);

        L.i("一级部门==", esDepartInfos.toString());
        for (ESDepartInfo esDepartInfo : esDepartInfos) {
            ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
            bean.setDeptId(esDepartInfo.getDepartId());
            bean.setDeptName(esDepartInfo.getDepartName());
            deptList.add(bean);
            esDepartListAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 根据部门下属ID获取两种集合进行判断
     *
     * @param departId
     */
    public void getCurrentDptOrPer(int departId) {
        deptList.clear();
        // Child departments and direct members are both found by the department id alone.
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?",  departId+"").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?",  departId+"").find(ESPersonInfo.class);

        L.i("获取成员==", esPersonInfos.size()+"");

        // When both lists are empty the cleared list is still redrawn, so the previous level's
        // rows disappear.
        if (esDepartInfos.size() == 0 && esPersonInfos.size() == 0) {
            //下属部门和成员数量都为0
            esDepartListAdapter.notifyDataSetChanged();
        } else {
            //加入部门集合

            synchronized (deptList) {

                for (ESDepartInfo esDepartInfo : esDepartInfos) {
                    ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                    bean.setDeptId(esDepartInfo.getDepartId());
                    bean.setDeptName(esDepartInfo.getDepartName());
                    deptList.add(bean);
                    esDepartListAdapter.notifyDataSetChanged();
                }

            }
            // Members are appended after all sub-departments, so departments always list first.
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                bean.setUserId(esPersonInfo.getUserId());
                bean.setName(esPersonInfo.getName());
                bean.setUserFace(esPersonInfo.getUserface());
                deptList.add(bean);
                esDepartListAdapter.notifyDataSetChanged();
            }

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the company here makes any later initView or initData call return early.
        companyInfo=null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it climbs the breadcrumb instead of closing the screen, the
        // same as the title bar's back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          back();
          return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back(){
        // A single remaining crumb is the company level, so back closes the screen.
        if (titleList.size()==1){
            finish();
        }else {
            titleList.remove(titleList.remove(titleList.size()-1));
            esTitleAdapter.notifyDataSetChanged();
            //更新列表数据
            titleList.get(titleList.size()-1).setSelcted(true);
            if (titleList.size()==1){
                //更新列表数据
                initFirstDepart();
            }else {
                //更新列表数据
                getCurrentDptOrPer(titleList.get(titleList.size()-1).getDeptId());
            }

        }
    }
}
