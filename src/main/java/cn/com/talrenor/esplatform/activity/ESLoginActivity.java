/*
 * Teacher login screen. If the chat helper already reports a login, it opens MainActivity straight
 * away. Otherwise it checks the typed username and password and posts them to the server through
 * Retrofit with RxJava, with results delivered on the main thread. A reply with user type 1 starts
 * a chat-server login with the returned chat credentials, writes the profile into shared
 * preferences, and fires two follow-up requests, one of which reads the accessToken field set just
 * before. MainActivity opens only after the chat login succeeds, and pressing back twice within
 * two seconds ends the process.
 */
package cn.com.talrenor.esplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.esplatform.R;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.base.ESApplication;
import cn.com.talrenor.lib_utils.bean.httpbean.ESLoginBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESPersonInfoBean;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.db.DemoDBManager;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Retrofit;

/**
 * Login
 */
public class ESLoginActivity extends BaseActivity {

    /**
     * Set when the chat helper already reports a login before the layout is inflated; onResume
     * checks it and returns early.
     */
    private boolean  autoLogin;
    /**
     * Raised when a login request starts; nothing in this class reads it back.
     */
    private boolean progressShow;
    public static final int REQUEST_CODE_SETNICK = 1;
    private EditText usernameEditText;
    private EditText passwordEditText;
    private TextView tvUserNameState;
    private TextView tvPasswordState;
    /**
     * Trimmed copies of the two input fields, taken at the moment login is attempted.
     */
    private String currentUsername;
    private String currentPassword;
    private static final String TAG = "ESLoginActivity";
    /**
     * Static, so every instance of this screen shares one double-back state; it is true only
     * during the two seconds after a first back press.
     */
    private static  Boolean isExit = false;



    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // if the user already logged into app,
        // there is no need to go to login screen


        if (DemoHelper.getInstance().isLoggedIn()) {
            autoLogin = true;
            startActivity(new Intent(this, MainActivity.class));
        } else {
            // Inherited flag from BaseActivity, cleared only when the login form will be used.
            isShowNetWorkState = false;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.em_activity_login;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

        canAddManage = false;
        usernameEditText = (EditText) findView(R.id.username);
        passwordEditText = (EditText) findView(R.id.password);
        tvUserNameState = (TextView) findView(R.id.tv_username_state);
        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the username wipes the password, so a typed password is never
                // carried over to a different account name.
                passwordEditText.setText(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Submits on the keyboard's Done action or on the Enter key's down event; the up
                // event does not match, so one Enter press does not submit twice.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Passing null works because login never reads its view argument.
                    login(null);
                    autoKeyBoard();

                    // Returning true consumes the action, so the editor does not also apply its
                    // default handling.
                    return true;
                }
                return false;
            }

        });
        // Prefills only while the chat helper still has a current user; the text is the last
        // username saved by login, with an empty default.
        if (DemoHelper.getInstance().getCurrentUsernName() != null) {
            String username = PreferenceUtils.getPrefString(esContext,"person_username", "");
            usernameEditText.setText(username);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Click handler, also reused by the password field's Done action. It returns early with a
     * toast when there is no network or when either trimmed field is empty, so input made only of
     * spaces counts as empty.
     */
    public void login(View view) {

        // Clears the previous server error before validating again.
        tvUserNameState.setText("");
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        currentUsername = usernameEditText.getText().toString().trim();
        currentPassword = passwordEditText.getText().toString().trim();

        if (TextUtils.isEmpty(currentUsername)) {
            Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
            Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        progressShow = true;
        showLoading(getString(R.string.Is_landing));
        // The username is remembered before the request completes, so a failed attempt is also
        // saved.
        PreferenceUtils.setPrefString(esContext,"person_username", ""+currentUsername);
        loginApp(currentUsername,currentPassword);
    }

    /**
     * Sends the credentials. On an error it shows the server message under the username field; for
     * user type 1 it goes on to the chat login and profile storage.
     */
    private void loginApp(String currentUsername, String currentPassword) {
        L.i("获取环境类型==","1");
        // The environment type is fixed to 1 on every login attempt.
        PreferenceUtils.setPrefInt(esContext,"buildconfig_envtype",1);
        // Closed before the request is sent; a chat login that follows sets a new current user.
        DemoDBManager.getInstance().closeDB();
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // The response is mapped to its ResultEntity. Network work runs on the io
                // scheduler and callbacks on the main thread, so the views can be touched
                // directly.
                retrofit.create(ESHttpService.class)
                        .esLogin(currentUsername, currentPassword)
                        .map(new ApiFunction<ESLoginBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESLoginBean.ResultEntity>() {
                            @Override
                            protected void onError(String message, int code) {
                                L.i("登录失败==", message + "==" + code);
                                tvUserNameState.setVisibility(View.VISIBLE);
                                tvUserNameState.setText(message);
                                // Hides the loading dialog that login showed; without this it
                                // would stay up after a failure.
                                disMissLoading();
                            }

                            @Override
                            protected void onSuceess(ESLoginBean.ResultEntity resultEntity) {
                                tvUserNameState.setVisibility(View.INVISIBLE);
                                L.i("登录成功===", HttpContent.getInstance().HttpHead() + "--" + resultEntity.toString());

                                // Only user type 1 is accepted. Any other type is reported as a
                                // nonexistent account; for example, a reply with type 2 stops here
                                // and never reaches the chat login.
                                if(1!=resultEntity.getUserType()){
                                    disMissLoading();
                                    tvUserNameState.setVisibility(View.VISIBLE);
                                    tvUserNameState.setText("您的帐号不存在");
                                } else{
                                    List<ESLoginBean.ResultEntity.ClassListForTeacherEntity> classListForTeacher = resultEntity.getClassListForTeacher();
                                    // Records whether the account has at least one named class,
                                    // before the chat login and the preference writes.
                                    isHaveClazz(classListForTeacher);
                                    // Starts the asynchronous chat login, which hides the loading
                                    // dialog itself and opens MainActivity only on success.
                                    loginEase(resultEntity);

                                    PreferenceUtils.setPrefString(esContext,"accessToken", resultEntity.getAccessToken());
                                    PreferenceUtils.setPrefString(esContext,"person_userId",""+ resultEntity.getId());
                                    PreferenceUtils.setPrefString(esContext,"person_name",""+ resultEntity.getName());
                                    PreferenceUtils.setPrefString(esContext,"person_companytype", ""+resultEntity.getCompanyType());
                                    PreferenceUtils.setPrefString(esContext,"person_companyname",""+ resultEntity.getCompanyName());
                                    PreferenceUtils.setPrefString(esContext,"person_companyid",""+ resultEntity.getCompanyId());
                                    PreferenceUtils.setPrefString(esContext,"person_userface",""+ (resultEntity.getUserFace() == null ? "" : resultEntity.getUserFace()));
                                    // The chat id is the server id with a "u" prefix; for example,
                                    // id 42 gives u42.
                                    PreferenceUtils.setPrefString(esContext,"person_huanxin_id","u"+ resultEntity.getId());


                                    // Must be assigned before getUserInfo, which sends this
                                    // inherited field rather than a parameter; initZone instead
                                    // receives the token directly.
                                    accessToken = resultEntity.getAccessToken();
                                    //初始化个人空间
                                    initZone(resultEntity.getAccessToken());
                                    // 请求 个人信息
                                    getUserInfo(resultEntity.getId());
                                }
                            }
                        });
            }
        }).start(false);
    }

    /**
     * Stores person_have_clazz: false for a null list, otherwise true when any nested class entry
     * has a non-null class name. Null entries and null inner lists are skipped. For example, two
     * teacher entries whose clazz lists are null and [entry with className "A"] yield true, while
     * a list holding only null entries yields false.
     */
    private void isHaveClazz(List<ESLoginBean.ResultEntity.ClassListForTeacherEntity> classListForTeacher) {
        boolean isHaveClazz = false;
        if (classListForTeacher==null){
            PreferenceUtils.setPrefBoolean(esContext, "person_have_clazz", false);
        }else{
            for (ESLoginBean.ResultEntity.ClassListForTeacherEntity classEntity :classListForTeacher){
                if (classEntity!=null){
                    List<ESLoginBean.ResultEntity.ClassListForTeacherEntity.ClazzEntity> clazzList = classEntity.getClazz();
                    if(clazzList!=null){
                        for (ESLoginBean.ResultEntity.ClassListForTeacherEntity.ClazzEntity clazzEntity :clazzList) {
                            if (clazzEntity!=null){
                                if (clazzEntity.getClassName()!=null){
                                    isHaveClazz = true;
                                }
                            }
                        }
                    }
                }

            }
            // Written after the whole scan; an empty list leaves the value false.
            PreferenceUtils.setPrefBoolean(esContext, "person_have_clazz", isHaveClazz);
        }
    }


    /**
     * Fetches the profile for the given id using the accessToken field and copies email, birthday,
     * mobile number and address into preferences. Errors are dropped silently, so any earlier
     * stored values remain.
     */
    private void getUserInfo(int id) {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .getPersonInfo(accessToken, id)
                        .map(new ApiFunction<ESPersonInfoBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESPersonInfoBean.ResultEntity>() {
                            @Override
                            protected void onError(String message, int code) {

                            }

                            @Override
                            protected void onSuceess(ESPersonInfoBean.ResultEntity resultEntity) {
                                String email = resultEntity.getEmail();
                                PreferenceUtils.setPrefString(esContext,"person_email", email);
                                // Birthday is kept as a long setting, unlike the other profile
                                // fields, which are stored as strings.
                                PreferenceUtils.setSettingLong(esContext,"person_birthday", resultEntity.getBirthday());
                                PreferenceUtils.setPrefString(esContext,"person_phone_num",resultEntity.getMobile());
                                PreferenceUtils.setPrefString(esContext,"person_company_address",resultEntity.getAddress());

                            }
                        });
            }
        }).start();
    }


    /**
     * Asks the server to set up the personal zone and stores its boolean answer as is_open_zone.
     * On failure the flag keeps its previous value and only a log line is written.
     */
    private void initZone(String accessToken) {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .initZone(accessToken)
                        .map(new ApiFunction<Boolean>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Boolean>() {
                            @Override
                            protected void onError(String message, int code) {
                                L.i("初始化空间错误==",message+"--"+code);
                            }

                            @Override
                            protected void onSuceess(Boolean isOpen) {
                                L.i("初始化个人空间==",isOpen.toString());

                                if (isOpen){
                                    PreferenceUtils.setPrefBoolean(esContext, "is_open_zone",true);
                                }else{
                                    PreferenceUtils.setPrefBoolean(esContext,"is_open_zone",false);
                                }
                            }
                        });
            }
        }).start();

    }

    /**
     * Hides the loading dialog at once, then rejects replies that lack chat credentials or have a
     * user type other than 1 before starting the SDK login. The current user name, nickname,
     * avatar and UI providers are set on the helper before the login call.
     */
    private void loginEase(ESLoginBean.ResultEntity resultEntity) {
        disMissLoading();
        String easemobAccount = resultEntity.getEasemobAccount();
        String easemobPassword = resultEntity.getEasemobPassword();
        if (easemobAccount == null || easemobPassword == null) {
            tvUserNameState.setVisibility(View.VISIBLE);
            tvUserNameState.setText("您输入的账号不正确");
        } else if (resultEntity.getUserType() != 1) {
            tvUserNameState.setVisibility(View.VISIBLE);
            tvUserNameState.setText("您输入的账号不是教师账号");
        } else {

            // 调用sdk登陆方法登陆聊天服务器//判断账号信息
            DemoHelper.getInstance().setCurrentUserName(easemobAccount);
            // Kept in a static field so the success callback can send it as the push nickname.
            ESApplication.currentUserNick = resultEntity.getName();
            DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(resultEntity.getName());
            DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(resultEntity.getUserFace());
            DemoHelper.getInstance().setEaseUIProviders();

            final long start = System.currentTimeMillis();
            // call login method
            Log.d(TAG, "EMClient.getInstance().login");
            // UI work in both outcomes is wrapped in runOnUiThread, so it runs on the main thread
            // whichever thread the SDK calls back on.
            EMClient.getInstance().login(easemobAccount, easemobPassword, new EMCallBack() {

                @Override
                public void onSuccess() {
                    Log.d(TAG, "login: onSuccess");


                    // ** manually load all local groups and conversation
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();

                    // update current user's display name for APNs
                    boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                            ESApplication.currentUserNick == null ? "" : ESApplication.currentUserNick.trim());
                    // A null nickname is sent as an empty string; a failed update is only logged
                    // and does not stop the login.
                    if (!updatenick) {
                        Log.e("LoginHXActivity", "update current user nick fail");
                    }

                    // get user's info (this should be get from App's server or 3rd party service)
                    DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                    // Set to true before MainActivity is opened.
                    PreferenceUtils.setPrefBoolean(esContext,"is_can_intent_login", true);
                    // Skips navigation if the screen is already finishing, for example after the
                    // user exited with a double back press during the login.
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disMissLoading();
                                goToMainActivity();
                            }
                        });
                    }
                }

                @Override
                public void onProgress(int progress, String status) {
                    Log.d(TAG, "login: onProgress");
                }

                @Override
                public void onError(final int code, final String message) {
                    Log.d(TAG, "login: onError: " + code);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            disMissLoading();
                            // The SDK's message is appended to the localized failure text, and the
                            // user stays on this screen.
                            Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }


    /**
     * Finishing here removes the login screen, so going back from MainActivity does not return to
     * it.
     */
    public void goToMainActivity() {
        Intent intent = new Intent(ESLoginActivity.this, MainActivity.class);
        startActivity(intent);
        ESLoginActivity.this.finish();
    }

    public void register(View view) {
    }


    @Override
    protected void onClick(View v, int id) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoLogin) {
            return;
        }
    }

    /**
     * 退出方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // result is never changed, so false is returned for every key without calling super; back
        // presses are routed to exitBy2Click.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                break;
        }
        return result;
    }

    /**
     * The first back press arms isExit and shows a prompt, and a Timer clears the flag 2000 ms
     * later. A second press inside that window sets is_can_intent_login, finishes the screen and
     * ends the process with System.exit(0). For example, presses at 0 ms and 1500 ms exit, while
     * presses at 0 ms and 2500 ms only show the prompt twice.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            T.showThort(esContext, "再按一次退出程序");
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // Cancelling stops the Timer's background thread after its single run.
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            PreferenceUtils.setPrefBoolean(esContext,"is_can_intent_login", true);
            ESLoginActivity.this.finish();
            System.exit(0);
        }
    }

}
