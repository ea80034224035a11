/*
 * Shows every class of the school as a list and lets the user pick one whose space is open, then
 * either hands the chosen id back to the caller or opens the main page for it. The caller's
 * current class id arrives through the intent, and initData asks the helper for the class tree.
 * The reply comes back to onAllClazzCallBack, which flattens grades and their classes into
 * listData, the list the adapter shows. A tap on an open row marks it as the only selected one,
 * stores its id in preferences, and then returns or navigates depending on the incoming id.
 */
package cn.com.talrenor.fra_work_bjkj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.BjkjMainActivity;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.SelectAllClazzAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.ClazzSelectInfo;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.AllClazzListBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.AllClazzInfoCallBack;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 全部班级空间
 */
public class AllClazzSelectActivity extends BaseActivity implements AllClazzInfoCallBack{

    private ESMineTitleView titleBar;
    private ListView lvClazz;
    /**
     * The adapter is built on this same list object, so rows appended here appear after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private List<ClazzSelectInfo> listData;
    private SelectAllClazzAdapter selectAllClazzAdapter;
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;
    private ImageView ivBack;

    //跳转的目标页面标识
    public static final int REQUEST_CLAZZ_ALL = 1;
    /**
     * Request code that start passes to startActivityForResult, so the caller's onActivityResult
     * receives it with the picked id.
     */
    public static final int REQUEST_CLAZZ = 2;
    /**
     * Class id the caller had selected. It is 0 when the extra is missing, and -1 makes a tap open
     * BjkjMainActivity instead of returning a result.
     */
    private int clazzId;

    /**
     * 进入全部班级
     */
    public static void start(Activity context,int clazzId) {
        Intent starter = new Intent(context, AllClazzSelectActivity.class);
        starter.putExtra("clazzId", clazzId);
        // Started for a result, so the caller gets RESULT_OK with "clazzId" or RESULT_CANCELED
        // from the back paths.
        context.startActivityForResult(starter,REQUEST_CLAZZ);
    }


    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Read before the layout is built, so it is set before any click or data callback compares
        // against it.
        clazzId = getIntent().getIntExtra("clazzId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_all_clazz;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.title_all_clazz);
        lvClazz = findView(R.id.lv_clazz);
        listData = new ArrayList<>();
        selectAllClazzAdapter = new SelectAllClazzAdapter(esContext, listData);
        lvClazz.setAdapter(selectAllClazzAdapter);

        noData = findView(R.id.no_data);
        ivNoData = findView(R.id.iv_image);
        tvNodate = findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.pic_nodata_clazz);
        ivNoData.setVisibility(View.VISIBLE);
        tvNodate.setText("没有可选班级");

        titleBar.setTextTitle("全校班级空间", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

        initListener();
    }

    private void initListener() {
        lvClazz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A closed row only shows a toast; the previous selection and the stored
                // preference stay as they were.
                if(!listData.get(position).isOpen()){
                    T.showThort(esContext,"所选班级空间权限不公开");
                }else {
                    // Every row is cleared first so that exactly one row is flagged after the
                    // tapped one is set below.
                    for (ClazzSelectInfo info: listData) {
                        info.setSelected(false);
                        selectAllClazzAdapter.notifyDataSetChanged();
                    }
                    listData.get(position).setSelected(true);
                    selectAllClazzAdapter.notifyDataSetChanged();
                    // The id is saved to preferences before branching, so both the return path and
                    // the navigate path persist the choice. The long id is cast to int here and in
                    // both branches.
                    PreferenceUtils.setPrefInt(esContext, AppContent.CLAZZ_ID_SELECTED, (int) listData.get(position).getClazzId());
                    L.i("选择的班级id==",listData.get(position).getClazzId()+"");
                    // Only the exact value -1 opens the main page. Any other incoming id,
                    // including the default 0, returns the pick through setResult and closes this
                    // screen.
                    if(clazzId==-1){
                        BjkjMainActivity.start(esContext, (int) listData.get(position).getClazzId());
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("clazzId", (int)listData.get(position).getClazzId());
                        setResult(RESULT_OK,intent);
                        AllClazzSelectActivity.this.finish();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The helper answers on this object, through onAllClazzCallBack on success or onError on
        // failure.
        ESBJKJHelper.getInstance().getAllClazz(esContext,1,this);
    }


    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            // The back arrow reports RESULT_CANCELED, so the caller can tell that no class was
            // picked.
            setResult(RESULT_CANCELED);
            AllClazzSelectActivity.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back takes the same cancel path as the title-bar arrow.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            setResult(RESULT_CANCELED);
            AllClazzSelectActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onError(int requestCode, int code, String msg) {
    }

    @Override
    public void onAllClazzCallBack(List<AllClazzListBean.ResultEntity> list) {
        // Only a reply with exactly one top-level entry is read. An empty or multi-entry reply
        // leaves the list empty and the empty view untouched.
        if(list!=null){
            if(list.size()==1){
                AllClazzListBean.ResultEntity resultEntity = list.get(0);
                List<AllClazzListBean.ResultEntity.GradeDtoListEntity> gradeDtoList = resultEntity.getGradeDtoList();
                if(gradeDtoList!=null){
                    for (AllClazzListBean.ResultEntity.GradeDtoListEntity gradeDto: gradeDtoList) {
                        if(gradeDto!=null){
                            // The grade name is copied into every class row under it. For example,
                            // a grade with three classes yields three rows that share that grade
                            // name.
                            String name = gradeDto.getName();
                            List<AllClazzListBean.ResultEntity.GradeDtoListEntity.ClassWithUserEntity> classWithUser = gradeDto.getClassWithUser();
                            if(classWithUser!=null){
                                for(AllClazzListBean.ResultEntity.GradeDtoListEntity.ClassWithUserEntity classUser: classWithUser){
                                    if(classUser!=null) {
                                        ClazzSelectInfo clazzSelectInfo = new ClazzSelectInfo();
                                        clazzSelectInfo.setGradeName(name);
                                        clazzSelectInfo.setClazzName(classUser.getClassName());
                                        clazzSelectInfo.setFace(classUser.getClassFace());
                                        clazzSelectInfo.setSectionId(gradeDto.getSectionId());
                                        clazzSelectInfo.setClazzId(classUser.getId());
                                        // A row counts as open only when its space is public
                                        // (accessAuthority 1). Any other value makes the row
                                        // unselectable.
                                        clazzSelectInfo.setOpen(classUser.getAccessAuthority()==1);
                                        // Pre-selects the row whose id equals the caller's id, so
                                        // the current class shows as selected when the list opens.
                                        if(clazzId==classUser.getId()){
                                            clazzSelectInfo.setSelected(true);
                                        }
                                        listData.add(clazzSelectInfo);
                                        selectAllClazzAdapter.notifyDataSetChanged();
                                    }
                                }
                            }else {
                                // A grade without a class list adds no rows, and the walk moves on
                                // to the next grade.
                                continue;
                            }
                        }
                    }
                    // Visibility is set once the whole tree is walked. If every grade has a null
                    // class list, the size is 0 and the empty view shows.
                    if(listData.size()==0){
                        noData.setVisibility(View.VISIBLE);
                    }else {
                        noData.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


}
