/*
 * Shows one class administrator and lets the user change or remove that admin's rights. The
 * Parcelable entry passed to start supplies the user id, name, company and user type. initData
 * then loads the user's rights and keeps the enabled ones as comma-joined names, which are shown,
 * and comma-joined ids. Tapping the rights row opens ManagePermessionSettingActivity with those
 * ids; its result comes back through onActivityResult, which shows the new names and saves them
 * with finalPush. Every request is tagged with the activity so onDestroy can cancel whatever is
 * still pending.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.OkGoHttpContent;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.clazzsetting.UserPermessionBean;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.PermessionUserListBean;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 编辑管理页
 */
public class EditMangerActivity extends BaseActivity{

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvRightButton;
    private ImageView ivHead;
    private TextView tvName;
    private RelativeLayout rlManagePermession;
    private TextView tvPermessionName;
    private TextView tvDelete;
    /**
     * Zone id of the class, sent as zoneId in every request; 0 when the extra is missing.
     */
    private int clazzId;
    private int userId;
    private String name;
    private int companyId;
    /**
     * User type read from pr; finalPush sends it unchanged as userType.
     */
    private int type;

    private String userface;
    /**
     * Comma-joined ids returned by the rights picker; set only in onActivityResult and sent by
     * finalPush.
     */
    private String rightIds;
    private PermessionUserListBean.ResultEntity pr;
    private String rightNames;
    /**
     * Ids of the rights the server reports as enabled, in the same order as sb holds their names;
     * null until initData's request succeeds, which is why onClick checks it before passing it on.
     */
    private StringBuffer rightIdSb;
    private int userType;
    private StringBuffer sb;


    /**
     * The entry is stored as a Parcelable extra because beforSetContentView reads it back with
     * getParcelableExtra.
     */
    public static void start(Context context,int clazzId,PermessionUserListBean.ResultEntity  pr){
        Intent starter = new Intent(context,EditMangerActivity.class);
        starter.putExtra("clazzId",clazzId);
        starter.putExtra("pr",pr);

        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        clazzId = getIntent().getIntExtra("clazzId", 0);

        // Without the entry there is no user to edit, so the page closes at once with a message
        // and the ids keep their default 0.
        pr = getIntent().getParcelableExtra("pr");
        if(pr!=null){
            userId = pr.getUserId();
            name = pr.getUserName();
            companyId = pr.getCompanyId();
            type = pr.getUserType();
        }else{
            finish();
            T.showThort(esContext,"权限用户信息有误");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.edit_manager;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_edit);
        ivHead = (ImageView) findView(R.id.iv_head);
        tvName = (TextView) findView(R.id.tv_name);
        rlManagePermession = (RelativeLayout) findView(R.id.rl_manage_permession);
        tvPermessionName = (TextView) findView(R.id.tv_permession_name);
        tvDelete = (TextView) findView(R.id.tv_delete);

        titleBar.setTextTitle("编辑管理员", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        addClick(tvDelete);
        addClick(rlManagePermession);

        GlideUtls.glideDefaultHead(esContext,userface,ivHead);

        if(name!=null){
            tvName.setText(name);
        }
    }

    @Override
    protected void initData() {
        // Asks for this user's rights in the zone; the callback acts only when code is 1, so any
        // other reply leaves the rights text unset and rightIdSb null.
        OkGo.<UserPermessionBean>get(OkGoHttpContent.HONOR_CLAZZ_PERMESSION_DETAIL)
                .tag(this)
                .params("accessToken", accessToken)
                .params("zoneId",clazzId)
                .params("userId",userId)
                .execute(new JsonCallBack<UserPermessionBean>(UserPermessionBean.class) {
                    @Override
                    public void onSuccess(Response<UserPermessionBean> response) {
                        UserPermessionBean body = response.body();
                        if(body!=null){
                            if(body.getCode() == 1){
                                 sb = new StringBuffer();
                                 rightIdSb = new StringBuffer();
                                List<UserPermessionBean.ResultEntity> result = body.getResult();
                                    // Example: results {id 3, name A, state 1}, {id 5, name B,
                                    // state 0}, {id 7, name C, state 1} give sb "A,C" and
                                    // rightIdSb "3,7"; only state 1 counts, and a comma goes
                                    // before every entry after the first.
                                    for(UserPermessionBean.ResultEntity ur:result){
                                        if(ur.getState()==1){
                                            if(sb.toString().isEmpty()){
                                                sb.append(ur.getName());
                                                rightIdSb.append(ur.getId());
                                            }else {
                                                sb.append(","+ur.getName());
                                                rightIdSb.append(","+ur.getId());
                                            }
                                        }
                                    }
                                tvPermessionName.setText(sb.toString());
                            }
                        }
                    }
                });
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)){
            finish();
        }else if (v.equals(tvDelete)){
            // Deletion waits for confirmation in the showGiveUp dialog, whose back() callback
            // starts the request.
            showGiveUp("确定删除管理员？","删除",new BackListener() {
                @Override
                public void back() {
                    deletePermession();
                }
            });
        }else if (v.equals(rlManagePermession)){
            if(pr!=null){
                // Read from pr on each tap; a value of 1 opens the picker in teacher mode, where
                // the resource and work modules are locked on.
                userType = pr.getUserType();
            }
            // The picker is started for result with REQUEST_PERMESSION_LIST, which
            // onActivityResult below matches; before initData succeeds the ids argument is null,
            // so nothing is preselected.
            ManagePermessionSettingActivity.start(esContext,rightIdSb != null ? rightIdSb.toString() : null,userType==1);

        }
    }

    private void deletePermession() {
        OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_CLAZZ_RIGHTUSERDELETE)
                .tag(this)
                .params("accessToken", accessToken)
                .params("companyId",companyId)
                .params("zoneId",clazzId)
                .params("userId",userId)
                .execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
                    @Override
                    public void onSuccess(Response<BaseHttpBean> response) {
                        BaseHttpBean body = response.body();
                        // Only a reply with code 1 counts as removed and closes the page; a null
                        // body or any other code keeps the page open with a failure message.
                        if(body!=null&&body.getCode() == 1){
                            T.showThort(esContext,"删除管理成功");
                            finish();
                        }else {
                            T.showThort(esContext,"删除管理失败");

                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back in the picker returns RESULT_CANCELED with no data, so only a confirmed choice
        // passes this check.
        if(requestCode == ManagePermessionSettingActivity.REQUEST_PERMESSION_LIST && resultCode == RESULT_OK && data!=null){
            rightIds = data.getStringExtra("rightIds");
            rightNames = data.getStringExtra("rightNames");

            // The row shows the new names at once, without waiting for finalPush's reply.
            if(rightNames!=null){
                tvPermessionName.setText(rightNames);
                finalPush();
            }
        }
    }

    /**
     * Saves the picked rightIds for this user, with the user type as pr gave it.
     */
    private void finalPush() {
        // Sends the whole new id list from the picker, not a change set. A code other than 1 shows
        // the server message when there is one, and a null body shows nothing.
        OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_CLAZZ_PERMESSION_SAVE)
                .tag(this)
                .params("accessToken", accessToken)
                .params("zoneId",clazzId)
                .params("rightIds", rightIds)
                .params("userId", userId)
                .params("companyId", companyId)
                .params("userName", name)
                .params("userType",type)
                .execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
                    @Override
                    public void onSuccess(Response<BaseHttpBean> response) {
                        BaseHttpBean body = response.body();
                        if(body!=null){
                            if(body.getCode()==1){
                                T.showThort(esContext,"编辑管理员成功");
                            }else {
                                T.showThort(esContext,body.getMessage()==null?"编辑管理员失败" : body.getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback touches views after the
        // page is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
