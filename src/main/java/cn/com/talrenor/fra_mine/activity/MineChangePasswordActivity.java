/*
 * Lets the user change their password. initView adds a submit text button to the title bar.
 * Clicking it runs pushPassword, which trims both fields into oldPas and newPas and validates them
 * before finalPush sends them to the server. The two strings live in fields because the request
 * callback reads them after pushPassword returns. A result code of 1 closes the activity; any
 * other code toasts the server message or a fallback text.
 */
package cn.com.talrenor.fra_mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_mine.R;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class MineChangePasswordActivity extends BaseActivity {
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvRightButton;
    private EditText etOldPaswrd;
    private EditText etNewPaswrd;
    /**
     * Set by pushPassword and read later by the request built in finalPush, so they must be filled
     * before finalPush runs.
     */
    private String oldPas;
    private String newPas;

    public static void start(Context context) {
        Intent starter = new Intent(context, MineChangePasswordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_push_setting_title);
        etOldPaswrd = (EditText) findView(R.id.ed_old_password);
        etNewPaswrd = (EditText) findView(R.id.ed_new_password);
        titleBar.setTextTitle("修改密码", 1);
        ivBack = titleBar.setHaveBack();
        // setRightTextButton returns the submit text view, which is kept so onClick can recognise
        // it.
        tvRightButton = titleBar.setRightTextButton("提交");
        tvRightButton.setTextColor(getResources().getColor(R.color.mine_outlogin_end));
        addClick(ivBack);
        addClick(tvRightButton);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(tvRightButton)) {
            pushPassword();
        }
    }

    /**
     * Checks run in order and stop at the first failure: the old value must be non-empty, then the
     * new one, then each trimmed length must lie between 6 and 20. For example, old abc123 (6
     * characters) with new abcde (5 characters) passes the first three checks and fails on the
     * new-password length.
     */
    private void pushPassword() {
        oldPas = etOldPaswrd.getText().toString().trim();
        newPas = etNewPaswrd.getText().toString().trim();
        if (oldPas.isEmpty()) {
            T.showThort(esContext, "原始密码不能为空");
        } else if (newPas.isEmpty()) {
            T.showThort(esContext, "新密码不能为空");
        } else if (oldPas.length() < 6 || oldPas.length() > 20) {
            T.showThort(esContext, "原始密码输入错误");
        } else if (newPas.length() < 6 || newPas.length() > 20) {
            T.showThort(esContext, "新密码输入错误");
        } else {
            finalPush();
        }
    }

    private void finalPush() {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService apiServices = retrofit.create(ESHttpService.class);
                // The raw BaseReponseResult is subscribed to without ApiFunction mapping, so
                // onSuceess has to inspect the result code itself.
                apiServices.changePassword(accessToken, oldPas, newPas)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String error, int errorCode) {
                                // Any request failure shows the same fixed failure text; the error
                                // string passed in is not displayed.
                                T.showThort(esContext, "密码修改失败");
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                // Only code 1 counts as success and closes the screen. Any other
                                // code shows the server msg, or the generic failure text when msg
                                // is null.
                                if (result.getCode() == 1) {
                                    T.showThort(esContext, "密码修改成功");
                                    finish();
                                }else{
                                    T.showThort(esContext, result.getMsg()==null?"密码修改失败":result.getMsg());
                                }
                            }
                        });
            }
        }).start();
    }
}
