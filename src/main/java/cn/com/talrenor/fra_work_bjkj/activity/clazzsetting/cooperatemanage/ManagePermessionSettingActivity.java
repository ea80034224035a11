/*
 * Lists the rights that can be given to a class admin and returns the user's choice to the caller.
 * start opens it for result, optionally with comma-joined ids to preselect. initData asks
 * ESBJKJHelper for the list, which arrives in onPermessionList and fills the list behind the
 * adapter. Taps toggle entries, and the confirm button is enabled only while some entry that can
 * be toggled is selected. In teacher mode the resource and work modules are always selected and
 * ignore taps; confirm returns comma-joined ids and names as rightIds and rightNames.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjmanage.SelectManagePermessionAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CooperatePermessionListBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.CooperatePermessionCallBack;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 管理权限设置
 */
public class ManagePermessionSettingActivity extends BaseActivity implements CooperatePermessionCallBack{
    /**
     * Request code both start methods use; callers must check for this value in onActivityResult.
     */
    public static final int REQUEST_PERMESSION_LIST = 123;
    /**
     * Request code handed to ESBJKJHelper when loading the list.
     */
    private static final int REQUEST_PERMESSION = 2;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvRightButton;
    private ListView lvPermession;
    private List<CooperatePermessionListBean.ResultEntity> list;
    private SelectManagePermessionAdapter selectManagePermessionAdapter;
    /**
     * Preselected ids split from rightIds, kept as strings; null when no ids were passed.
     */
    private List<String> listForRight;
    private String rightIds;
    /**
     * Turns on the locked modules; defaults to true when the extra is missing.
     */
    private boolean isTeacher;
    private boolean noSelect;

    public static void start(Activity context,boolean isTeacher){
        Intent starter = new Intent(context,ManagePermessionSettingActivity.class);
        starter.putExtra("isTeacher",isTeacher);
        context.startActivityForResult(starter,REQUEST_PERMESSION_LIST);
    }

    public static void start(Activity context,String rightIds,boolean isTeacher){
        Intent starter = new Intent(context,ManagePermessionSettingActivity.class);
        starter.putExtra("rightIds",rightIds);
        starter.putExtra("isTeacher",isTeacher);
        context.startActivityForResult(starter,REQUEST_PERMESSION_LIST);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        rightIds = getIntent().getStringExtra("rightIds");
        isTeacher = getIntent().getBooleanExtra("isTeacher",true);
        if(rightIds!=null){
            L.i("传入的权限列表==",rightIds.toString());
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_manage_permession_setting;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_manage);
        lvPermession = (ListView) findView(R.id.list_permession);
        titleBar.setTextTitle("管理权限设置", 1);
        ivBack = titleBar.setHaveBack();
        tvRightButton = titleBar.setRightTextButton("确定");
        addClick(ivBack);
        addClick(tvRightButton);

        list = new ArrayList<>();
        selectManagePermessionAdapter = new SelectManagePermessionAdapter(esContext,list);

        lvPermession.setAdapter(selectManagePermessionAdapter);
        initListener();

        if(rightIds!=null){
            // Example: "3,7" becomes ["3","7"], and onPermessionList compares each entry's id
            // turned into a string, so an entry with id 7 starts selected.
            String[] split = rightIds.split(",");
            listForRight = Arrays.asList(split);
        }

        // The button starts disabled even when entries come preselected, because its state is only
        // re-evaluated after a tap in the list.
        tvRightButton.setEnabled(false);
        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
    }

    private void initListener() {
        lvPermession.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CooperatePermessionListBean.ResultEntity resultEntity = list.get(position);

                if(resultEntity!=null){
                    // In teacher mode taps on the locked modules are ignored, so they stay
                    // selected.
                    if(isTeacher && isContainPer(resultEntity) ){
                        return;
                    }

                    if(resultEntity.isSelected()){
                        resultEntity.setSelected(false);
                    }else {
                        resultEntity.setSelected(true);
                    }

                    selectManagePermessionAdapter.notifyDataSetChanged();

                    // After every toggle the button follows isNoSelect: grey and disabled when
                    // nothing that can be toggled is selected, dark and enabled otherwise.
                    if(isNoSelect()){
                        tvRightButton.setEnabled(false);
                        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
                    }else {
                        tvRightButton.setEnabled(true);
                        tvRightButton.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
                    }
                }
            }
        });
    }

    /**
     * True for entries whose module id is resource or work; in teacher mode these are locked on.
     */
    public boolean isContainPer(CooperatePermessionListBean.ResultEntity resultEntity){
        //禁选
        return resultEntity.getModuleId().equals("resource") || resultEntity.getModuleId().equals("work");
    }

    /**
     * This activity is passed as the callback, so the list arrives in onPermessionList.
     */
    @Override
    protected void initData() {
        //获取权限列表
        ESBJKJHelper.getInstance().getCooperatePermessionList(esContext,REQUEST_PERMESSION, this);
    }

    @Override
    protected void onClick(View v, int id) {
        if(v.equals(ivBack)){
            setResult(RESULT_CANCELED);
            finish();
        }else if(v.equals(tvRightButton)){
            // Ids and names are joined in list order under the same comma rule, so the nth id
            // matches the nth name, and the locked teacher modules are included because they are
            // selected. Example: selected ids 3 and 7 named A and C give rightIds "3,7" and
            // rightNames "A,C".
            StringBuffer sbIds = new StringBuffer();
            StringBuffer sbName = new StringBuffer();
            for(CooperatePermessionListBean.ResultEntity cr : list){
                if(cr.isSelected()){
                    if(sbIds.toString().isEmpty()){
                        sbIds.append(cr.getId());
                        sbName.append(cr.getName());
                    }else {
                        sbIds.append(","+cr.getId());
                        sbName.append(","+cr.getName());
                    }
                }
            }
            L.i("获取权限rightNames==",sbName.toString());
            Intent intent = new Intent();
            intent.putExtra("rightIds",sbIds.toString());
            intent.putExtra("rightNames",sbName.toString());
            setResult(RESULT_OK,intent);
            finish();
        }
    }


    /**
     * Does nothing, so after a failed load the list stays empty and confirm stays disabled.
     */
    @Override
    public void onError(int requestCode, int code, String msg) {

    }

    @Override
    public void onPermessionList(List<CooperatePermessionListBean.ResultEntity> permessionList) {
        if(permessionList!=null){
            L.i("获取权限列表==",permessionList.toString());

            // Null entries are dropped. Each kept entry gets the teacher flag, is preselected when
            // its id is in listForRight, is forced on when it is a locked teacher module, and is
            // then appended and the adapter refreshed.
            for(CooperatePermessionListBean.ResultEntity cr : permessionList){
                if(cr!=null){
                    //是否是老师
                    cr.setTeacher(isTeacher);
                    if(listForRight!=null&&listForRight.contains(cr.getId()+"")){
                        cr.setSelected(true);
                    }

                    if(isTeacher &&( isContainPer(cr) )){
                        cr.setSelected(true);
                    }

                    list.add(cr);
                    selectManagePermessionAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Returns true when no entry that can be toggled is selected; in teacher mode the work and
     * resource entries are skipped because they are always on. Example: in teacher mode with only
     * work selected, the result is true.
     */
    public boolean isNoSelect(){
        boolean noSelect = true;
        for(CooperatePermessionListBean.ResultEntity cr : list){
            if(isTeacher && (cr.getModuleId().equals("work") || cr.getModuleId().equals("resource"))){
                continue;
            }
            if(cr.isSelected()){
                noSelect = false;
            }
        }
        return noSelect;
    }
}
