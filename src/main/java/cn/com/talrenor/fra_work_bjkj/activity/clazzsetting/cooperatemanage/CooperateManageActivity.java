/*
 * Shows the managers of one class and lets the user open an entry for editing or add a new one.
 * Each onResume empties the list and asks ESBJKJHelper for the permission user list, with this
 * activity as the callback. As a result, the data reloads whenever the screen returns to the
 * foreground, including after AddManagerActivity or EditMangerActivity close. Replies arrive
 * through onPermessionUserList or onError, which fill or clear permessionList, refresh the adapter
 * and toggle the no-data view.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjmanage.CooperateManageAdapter;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.PermessionUserListCallBack;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.PermessionUserListBean;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

public class CooperateManageActivity extends BaseActivity implements PermessionUserListCallBack {
    private static final int REQUEST_PERMESSION = 1;
    private static final int REQUEST_PERMESSION_USER = 2;
    private ESMineTitleView titleBar;
    //获取管理员名单
    private ListView lvManageName;

    private ImageView ivBack;
    //添加
    private TextView tvRightButton;
    private CooperateManageAdapter cooperateManageAdapter;
    //管理员信息
    private List<PermessionUserListBean.ResultEntity> permessionList;

    //班级id
    private int clazzId;
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;

    /**
     * @param clazzId 班级id
     */
    public static void start(Context context, int clazzId) {
        Intent starter = new Intent(context, CooperateManageActivity.class);
        starter.putExtra("clazzId", clazzId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        clazzId = getIntent().getIntExtra("clazzId", 0);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_cooperate_manage;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

        titleBar = findView(R.id.es_title_manage);
        lvManageName = findView(R.id.lv_manage_name);
        //添加标题
        titleBar.setTextTitle("协同管理", 1);
        ivBack = titleBar.setHaveBack();
        tvRightButton = titleBar.setRightTextButton("添加");
        addClick(ivBack);
        addClick(tvRightButton);
        // permessionList is created once and handed to the adapter. Later code changes it in place
        // and calls notifyDataSetChanged rather than replacing it.
        permessionList = new ArrayList<>();
        cooperateManageAdapter = new CooperateManageAdapter(esContext, permessionList);
        lvManageName.setAdapter(cooperateManageAdapter);
        listener();
        // The no-data view gets its image and text here, and only its visibility changes later.
        noData = findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.pic_bjkj_bjwj_bg);
        tvNodate.setText("还没有其他管理员哦");
    }

    private void listener() {
        lvManageName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes permessionList directly, and a null entry opens nothing.
                PermessionUserListBean.ResultEntity resultEntity = permessionList.get(position);
                if (resultEntity != null) {
                    EditMangerActivity.start(esContext, clazzId, resultEntity);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the clear if onResume runs before initView has built the list and adapter.
        if (permessionList != null) {
            permessionList.clear();
            if (cooperateManageAdapter != null) {
                //用于清空后 重装载
                cooperateManageAdapter.notifyDataSetChanged();
            }
        }
        //获取权限列表
        ESBJKJHelper.getInstance().getPermessionUserList(esContext, 2, clazzId, this);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(tvRightButton)) {
            AddManagerActivity.start(esContext, clazzId);
        }
    }


    @Override
    public void onError(int requestCode, int code, String msg) {
        L.i("获取失败==", code + "\n" + msg);
        // On failure the list is emptied and the no-data view is shown, while code and msg are
        // only logged.
        permessionList.clear();
        cooperateManageAdapter.notifyDataSetChanged();
        //数据为空
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPermessionUserList(List<PermessionUserListBean.ResultEntity> result) {
        // A null result changes nothing, leaving the list as onResume emptied it.
        if (result != null) {
            L.i("获取权限用户列表==", result.toString());
            // Rows are appended, and the clear in onResume keeps each load from piling onto the
            // previous one.
            permessionList.addAll(result);
            cooperateManageAdapter.notifyDataSetChanged();
            // An empty but non-null result still shows the no-data view. A non-empty result hides
            // it again, for example after an earlier error had shown it.
            if (permessionList.size() == 0) {
                //数据为空
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }
}
