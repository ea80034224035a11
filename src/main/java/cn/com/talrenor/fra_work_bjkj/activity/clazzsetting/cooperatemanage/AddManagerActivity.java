/*
 * Collects a person and a set of management permissions for one class, then posts them to the
 * server to add that person as a class manager. The class id arrives through start. Tapping the
 * person item or the permission item opens further screens, whose answers return to
 * onActivityResult under request codes 111 and 123. Those answers fill type, personId, companyId
 * and name, or rightIds and rightNames. canConfirm enables the confirm button once both names are
 * known, and confirm re-checks personId and rightIds before savePermession sends everything in a
 * request tagged with this activity and cancelled in onDestroy.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.OkGoHttpContent;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.mineitem.ESRightTextItemLayout;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class AddManagerActivity extends BaseActivity {
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvRightButton;

    //选择人员
    private ESRightTextItemLayout itemPerson;
    //选择管理权限
    private ESRightTextItemLayout itemManagePermession;

    //班级id
    private int clazzId;

    /**
     * Launched without a result; CooperateManageActivity reloads its list in onResume after this
     * screen closes.
     */
    public static void start(Context context, int clazzId) {
        Intent starter = new Intent(context, AddManagerActivity.class);
        starter.putExtra("clazzId", clazzId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        //初始化要修改的数据
        clazzId = getIntent().getIntExtra("clazzId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_manager;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

        titleBar = findView(R.id.title_bar);
        itemPerson = findView(R.id.item_person);
        itemManagePermession = findView(R.id.item_manage_permessinos);
        //添加标题
        titleBar.setTextTitle("添加管理员", 1);
        ivBack = titleBar.setHaveBack();
        tvRightButton = titleBar.setRightTextButton("确定");
        // The confirm button starts disabled and grey, and only canConfirm turns it on.
        tvRightButton.setEnabled(false);
        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
        addClick(ivBack);
        addClick(itemPerson);
        addClick(itemManagePermession);
        addClick(tvRightButton);
    }

    @Override
    protected void initData() {


    }

    //权限id列表
    private String rightIds;
    //权限名字列表
    private String rightNames;


    //选择后的用户信息
    //用户类型
    private int type;
    //用户id
    private int personId;
    private int companyId;
    //用户名字
    private String name;


    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(itemPerson)) {
            //选择用户
            SelectPersonAcitvity.start(esContext, clazzId);


        } else if (v.equals(itemManagePermession)) {
            //管理权限
            if (personId == 0) {
                T.showThort(esContext, "请先选择人员");
            } else {
                // Passes the current rightIds, which stay null until a first permission result
                // arrives, plus a flag that is true only when type is 2.
                ManagePermessionSettingActivity.start(esContext, rightIds, type == 2);
            }
        } else if (v.equals(tvRightButton)) {
            // These checks repeat the button guard because canConfirm tests name and rightNames,
            // while the request needs personId and rightIds.
            if (personId == 0) {
                T.showThort(esContext, "请选择人员");
            } else if (rightIds == null) {
                T.showThort(esContext, "请选择管理权限");
            } else {
                savePermession();
            }


        }
    }

    /**
     * 添加权限
     */
    private void savePermession() {
        // Sends every value as a form parameter, with zoneId carrying the class id. userType
        // inverts the local code: type 1 is sent as 2, and any other type, including 0, is sent as
        // 1.
        OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_CLAZZ_PERMESSION_SAVE)
                .tag(this)
                .params("accessToken", accessToken, new boolean[0])
                .params("zoneId", clazzId, new boolean[0])
                .params("rightIds", rightIds, new boolean[0])
                .params("userId", personId, new boolean[0])
                .params("companyId", companyId, new boolean[0])
                .params("userName", name, new boolean[0])
                .params("userType", type == 1 ? 2 : 1, new boolean[0])
                .execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
                    @Override
                    public void onSuccess(Response<BaseHttpBean> response) {
                        BaseHttpBean bean = response.body();
                        // A null body shows no message and keeps the screen open.
                        if (bean != null) {
                            // Code 1 is the success value. Any other code shows the server
                            // message, or a fallback if it is null, and the screen stays open for
                            // another try.
                            if (bean.getCode() == 1) {
                                T.showThort(esContext, "添加管理员成功");
                                finish();
                            } else {
                                T.showThort(esContext, bean.getMessage() == null ? "添加管理员失败" : bean
                                        .getMessage());
                            }
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 111 carries the chosen person; type, personId and companyId fall back to 0 when
        // their extras are absent.
        if (requestCode == 111) {
            //获取人员信息回调
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    type = data.getIntExtra("type", 0);
                    personId = data.getIntExtra("personId", 0);
                    companyId = data.getIntExtra("companyId", 0);
                    name = data.getStringExtra("name");
                    // The label and button update only when a name arrives, but the id fields are
                    // overwritten either way.
                    if (name != null) {
                        itemPerson.setRightText(name);
                        canConfirm();
                    }

                }
            }

        } else if (requestCode == 123) {
            //获取管理权限回调
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // rightIds is the value sent to the server, while rightNames is only displayed
                    // and tested by canConfirm.
                    rightIds = data.getStringExtra("rightIds");
                    rightNames = data.getStringExtra("rightNames");
                    if (rightNames != null) {
                        itemManagePermession.setRightText(rightNames);
                        canConfirm();
                    }
                }
            }
        }
    }

    /**
     * 判断是否可进行下一步
     *
     */
    private void canConfirm() {
        // Both names must be set. This method only ever enables the button and never turns it back
        // off.
        if (name != null && rightNames != null) {
            tvRightButton.setEnabled(true);
            tvRightButton.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending savePermession request tagged with this activity, so its response is
        // not handled after the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
