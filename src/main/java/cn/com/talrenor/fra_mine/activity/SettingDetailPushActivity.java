/*
 * Lets the user edit one profile field (mobile number, email, address or signature), chosen by the
 * inputType extra that start() puts in the launching Intent. beforSetContentView reads the extras,
 * and initData then labels the screen for that type and wires the back and submit buttons. A
 * submit click goes through pushInfo to a per-type check, which stores the trimmed text in
 * pushContent before calling upLoad. upLoad sends that text with accessToken to the matching
 * ESHttpService call. When the result code is 1, the value is saved to preferences under a
 * per-type key and the screen closes; otherwise the server's message is shown.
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
import cn.com.talrenor.lib_utils.utils.ESStringUtils;
import cn.com.talrenor.lib_utils.utils.EmailUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * 编辑信息推送的Activity
 */

public class SettingDetailPushActivity extends BaseActivity {
    private ESMineTitleView titleBar;
    private TextView tvTitle;
    private EditText edInput;
    private TextView tvIntro;
    private ImageView ivBack;
    private TextView tvRightButton;
    /**
     * Selects which of the four field types this screen edits. It reads 0 when the extra is
     * missing, which matches no constant, so every switch on it falls to its default branch.
     */
    private int inputType;//控制编辑类型的标记
    public static final int INPUT_TYPE_MOBILE = 1;//手机号
    public static final int INPUT_TYPE_EMAIL = 2;//邮箱
    public static final int INPUT_TYPE_ADDRESS = 3;//地址
    public static final int INPUT_TYPE_QIANMING = 4;//签名
    /**
     * The field's current value from the caller. It may be null, in which case the input starts
     * empty and shows only the hint.
     */
    private String contentStr;
    /**
     * Written by each push* method just before upLoad, and read again in the success callback to
     * save it locally. The callback reads this field when it runs, not a copy taken at submit
     * time.
     */
    private String pushContent;//传给服务器的信息

    /**
     * The extra keys written here must match the ones beforSetContentView reads, or inputType
     * falls back to 0 and contentStr to null.
     */
    public static void start(Context context,int inputType,String contentStr) {
        Intent intent = new Intent(context, SettingDetailPushActivity.class);
        intent.putExtra("inputType",inputType);
        intent.putExtra("contentStr",contentStr);
        context.startActivity(intent);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        // Default 0 is deliberately outside the 1–4 range of the INPUT_TYPE constants.
        inputType = intent.getIntExtra("inputType", 0);
        contentStr = intent.getStringExtra("contentStr");
        isShowNetWorkState=true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_push_setting;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_push_setting_title);
        tvTitle = (TextView) findView(R.id.tv_title);
        edInput = (EditText) findView(R.id.ed_input);
        tvIntro = (TextView) findView(R.id.tv_intro);

    }

    @Override
    protected void initData() {
        // Defaults used when inputType matches no case: an empty title and label, and the hint
        // "未设置".
        String title = "";
        String hintStr="未设置";
        String titleStr="";
        switch (inputType) {
            case INPUT_TYPE_MOBILE:
                title = "更换手机号";
                hintStr = "请输入新手机号";
                titleStr = "新手机号";
                break;
            case INPUT_TYPE_EMAIL:
                title = "更换邮箱";
                hintStr = "请输入新邮箱";
                titleStr = "新邮箱";
                break;
            case INPUT_TYPE_ADDRESS:
                title = "更换地址";
                hintStr = "请输入地址";
                titleStr="新地址";
                break;
            case INPUT_TYPE_QIANMING:
                title = "更换个性签名";
                hintStr = "请输入个性签名";
                titleStr="新个性签名";
                break;
            default:
                break;
        }
        tvTitle.setText(titleStr);
        // The current value goes in as the field's text and the per-type prompt as its hint, so
        // only the current value or the user's own edit is ever submitted.
        if (contentStr!=null){
            edInput.setText(contentStr);
        }
        edInput.setHint(hintStr);
        titleBar.setTextTitle(title, 1);
        // The returned back view is kept in a field because onClick tells the two buttons apart by
        // comparing view instances.
        ivBack = titleBar.setHaveBack();
        // The same applies to the submit button; if initData never runs, both fields stay null and
        // onClick matches neither.
        tvRightButton = titleBar.setRightTextButton("提交");
        tvRightButton.setTextColor(getResources().getColor(R.color.mine_outlogin_end));
        addClick(ivBack);
        addClick(tvRightButton);
        initListener();
    }

    private void initListener() {

    }

    @Override
    protected void onClick(View view, int viewId) {
        // The comparison uses equals() on the view objects rather than viewId, so it relies on
        // ivBack and tvRightButton having been set in initData.
        if (view.equals(ivBack)) {
            //返回
            finish();
        }else if (view.equals(tvRightButton)) {
            //提交
            pushInfo();
        }
    }

    /*提交信息*/
    private void pushInfo() {
        // Sends each type to its own check; for an unknown type nothing happens and no request is
        // made.
        switch (inputType){
            case INPUT_TYPE_MOBILE:
                pushMobile();
                break;
            case INPUT_TYPE_EMAIL:
                pushEmail();
                break;
            case INPUT_TYPE_ADDRESS:
                pushAddress();
                break;
            case INPUT_TYPE_QIANMING:
                pushQianMing();
                break;
            default:
                break;
        }
    }

    private void pushQianMing() {
        // Trimming makes input of only spaces count as empty, so it is rejected with a toast
        // instead of being uploaded.
        pushContent = edInput.getText().toString().trim();
        if (pushContent.isEmpty()){
            setShowToastText("签名不能为空,请输入签名");
        }else{
            upLoad();
            // The keyboard is hidden right after upLoad returns; the request itself runs later, so
            // this does not wait for the server.
            hideKeyboard(edInput);
        }
    }

    private void pushAddress() {
        pushContent = edInput.getText().toString().trim();
        if (pushContent.isEmpty()){
            setShowToastText("地址不能为空,请输入地址");
        }else{
            upLoad();
            hideKeyboard(edInput);
        }
    }

    private void pushMobile() {
        pushContent = edInput.getText().toString().trim();
        if (pushContent.isEmpty()){
            setShowToastText("手机号不能为空,请输入手机号");
        }else{
            // The format check only runs after the empty check passes. A badly formed number shows
            // a toast and sends no request, and pushContent still holds the rejected text.
            if (ESStringUtils.isMobileNO(pushContent)){
                upLoad();
                hideKeyboard(edInput);
            }else{
                setShowToastText("请输入正确手机号");
            }
        }
    }

    private void pushEmail() {
        pushContent = edInput.getText().toString().trim();
        if (pushContent.isEmpty()){
            setShowToastText("邮箱不能为空,请输入邮箱");
        }else{
            // Re-reads the field instead of using pushContent, but since both are the same trimmed
            // text, the result is identical.
            if (EmailUtils.isEmailValid(edInput.getText().toString().trim())) {
                upLoad();
                hideKeyboard(edInput);
            } else {
                setShowToastText("请输入正确邮箱");
            }
        }

    }

    /*正真提交数据*/
    private void upLoad() {
        // Both values are sent as text/plain request bodies. They are declared final so the
        // anonymous callback below can capture them.
        final RequestBody at = RequestBody.create(MediaType.parse("text/plain"),accessToken );
        final RequestBody contentPush = RequestBody.create(MediaType.parse("text/plain"), pushContent);
        RJRetrofitHttp.
                load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

                    // Holds the request picked for this inputType. It is a field of the callback,
                    // so it is set and subscribed within the same callBack call.
                    private Flowable<BaseReponseResult> flowable;
                    @Override
                    public void callBack(Retrofit retrofit) {
                        ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                        // Chooses the endpoint with the same type-to-method mapping that pushInfo
                        // uses to choose the check. For example, INPUT_TYPE_EMAIL (2) leads to
                        // pushEmail and then changeUserEmail.
                        switch (inputType){
                            case INPUT_TYPE_MOBILE:
                                flowable = esHttpService.changeUserMoblie(at,contentPush);
                                break;
                            case INPUT_TYPE_EMAIL:
                                flowable = esHttpService.changeUserEmail(at,contentPush);
                                break;
                            case INPUT_TYPE_ADDRESS:
                                flowable = esHttpService.changeUserAddress(at,contentPush);
                                break;
                            case INPUT_TYPE_QIANMING:
                                flowable = esHttpService.changeUserQianming(at,contentPush);
                                break;
                            default:
                                break;
                        }
                        // The request runs on the IO scheduler and its results arrive on the main
                        // thread, so both callbacks can touch views and call finish.
                        flowable.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<BaseReponseResult>() {

                                    @Override
                                    protected void onError(String msg, int code) {
                                        // The msg and code are ignored. The user sees a fixed
                                        // failure text for the type, shown through infoStateLayout
                                        // with setShowType(false), and the screen stays open.
                                        String toastText = "";
                                        switch (inputType){
                                            case INPUT_TYPE_MOBILE:
                                                toastText = "手机号上传失败";
                                                break;
                                            case INPUT_TYPE_EMAIL:
                                                toastText = "邮箱上传失败";
                                                break;
                                            case INPUT_TYPE_ADDRESS:
                                                toastText = "地址上传失败";
                                                break;
                                            case INPUT_TYPE_QIANMING:
                                                toastText = "个性签名上传失败";
                                                break;
                                            default:
                                                break;
                                        }
                                        infoStateLayout.setShowType(false).
                                                setToastText(toastText).
                                                tsShow();
                                    }

                                    @Override
                                    protected void onSuceess(BaseReponseResult baseReponseResult) {
                                        String toastText = "";
                                        // Only code 1 counts as success. Any other code shows the
                                        // server's own message and leaves the screen open so the
                                        // user can edit and submit again.
                                        if (baseReponseResult.getCode()==1){
                                            switch (inputType){
                                                case INPUT_TYPE_MOBILE:
                                                    toastText = "手机号上传成功";
                                                    //成功之后记得更新本地储存数据
                                                    PreferenceUtils.setPrefString(esContext,"person_phone_num",pushContent);
                                                    break;
                                                case INPUT_TYPE_EMAIL:
                                                    toastText = "邮箱上传成功";
                                                    // Each type writes a different preference key, so a
                                                    // successful update changes only that one stored
                                                    // field.
                                                    PreferenceUtils.setPrefString(esContext,"person_email",pushContent);
                                                    break;
                                                case INPUT_TYPE_ADDRESS:
                                                    toastText = "地址上传成功";
                                                    PreferenceUtils.setPrefString(esContext,"person_company_address",pushContent);
                                                    break;
                                                case INPUT_TYPE_QIANMING:
                                                    toastText = "个性签名上传成功";
                                                    PreferenceUtils.setPrefString(esContext,"person_qianming",pushContent);
                                                    break;
                                                default:
                                                    break;
                                            }

                                            // The hint is set to the submitted value just before
                                            // finish, so it only matters for the moment before the
                                            // screen closes.
                                            edInput.setHint(pushContent);
                                            T.showThort(esContext,toastText);
                                            finish();
                                        }else{
                                            toastText = baseReponseResult.getMsg();
                                            setShowToastText(toastText);
                                        }
                                    }
                                });
                    }
                }).start();
    }
}
