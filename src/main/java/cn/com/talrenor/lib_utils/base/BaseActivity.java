/*
 * Base activity that runs a fixed setup sequence in onCreate. It fixes orientation and loads the
 * signed-in user's values from preferences. It inflates getContentViewId into the content view,
 * adds an InfoStateLayout overlay to the root view, then calls initView and initData and registers
 * the activity with ActivityManagerUtils. It offers a loading popup that appears 500 ms after
 * showLoading: a Timer posts to a main-thread Handler, and disMissLoading cancels both. It also
 * offers a give-up dialog, click routing to the abstract onClick(view, id), and reflection that
 * saves fields annotated with SaveInfoStateStr into the state Bundle. On a not-logged-in response
 * it calls the server logout, then logs out of the chat SDK, clears LitePal tables and
 * download/upload queues, and restarts at the login screen.
 */
package cn.com.talrenor.lib_utils.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.interpretation.SaveInfoStateStr;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.ActivityManagerUtils;
import cn.com.talrenor.lib_utils.utils.ESHttpHelper;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.InfoStateLayout;

import com.githang.statusbar.StatusBarCompat;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESDepartInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.easeui.utils.AppSystemIconUtils;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.OkUpload;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * 统一处理屏幕旋转，生命周期，状态栏，全屏等问题。
 * 自动为控件添加click监听(可根据需要取消)。
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ESHttpHelper.HttpListener {
    /**
     * Read once in initState during onCreate, so a subclass must set it in a field initializer or
     * in beforSetContentView.
     */
    public boolean isShowNetWorkState = false;
    public InfoStateLayout infoStateLayout;
    private ViewGroup parentView;
    public Activity esContext;
    public View decorView;
    public String accessToken;//token
    public String userIdMyself;//登录用户ID
    public String nameMyself;//登录用户姓名
    public String companyIdMyself;
    public String userFaceMyself;
    public String huanXinId;
    /**
     * Static, so shared by every activity: set true in onResume and cleared in onStop only when
     * the app's process is no longer foreground.
     */
    public static boolean isActive;//app是不是在前台
    /**
     * Checked at the end of onCreate; setting it false in beforSetContentView, initView or
     * initData keeps this activity out of ActivityManagerUtils.
     */
    public boolean canAddManage = true;
    public String companyName = "";
    //设置屏幕旋转
    private boolean portrait = true;
    //设置界面返回的dialog类型
    private ESPopUpWindowBuilder giveUpPop;
    private View tvRightGiveUpButton;
    private TextView tvLeftGiveUpButton;
    //加载dialog
    public ESPopUpWindowBuilder loadingBuilder;
    protected ImmersionBar mImmersionBar;
    /**
     * Inflated in onCreate only if still null, so a subclass may supply its own view in
     * beforSetContentView.
     */
    private View mContentView;
    private Timer timerLoading;
    private InputMethodManager inputMethodManager;
    /**
     * True only after onDestroy; onResume and onPause reset it to false. showLoading, the loading
     * handler and showGiveUp do nothing while it is true.
     */
    private boolean isFinished;
    /**
     * startShowTime is set each time the loading popup is created.
     */
    private long startShowTime, endCloseTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before any layout is inflated; subclasses change it by
        // overriding isPortrait.
        if (isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        /**
         * 统一初始化设备信息
         *
         */

        esContext = this;
        decorView = getWindow().getDecorView();
        // Must follow the esContext assignment because the preference reads use esContext.
        initUserInfo();
        beforSetContentView(savedInstanceState);
        // Falls back to inflating getContentViewId with no parent when the subclass did not set
        // mContentView.
        if (mContentView == null) {
            mContentView = getLayoutInflater().inflate(getContentViewId(), null);
        }
        setContentView(mContentView);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_white), true);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        mContentView.setBackgroundResource(R.color.app_bg);
        //初始化加载状态
        initState();
        initView(mContentView, savedInstanceState);
        initData();
        // Registration is the last step, so an exception in initView or initData leaves the
        // activity unregistered.
        if (canAddManage) {
            ActivityManagerUtils.getInstance().addActivity(this);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFinished = false;
        // Resets the chat SDK notifier each time any activity comes to the front.
        EaseUI.getInstance().getNotifier().reset();
        if (!isActive) {
            isActive = true;

        }
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // Each value defaults to an empty string when the key is missing, for example before
        // login.
        accessToken = PreferenceUtils.getPrefString(esContext, "accessToken", "");
        userIdMyself = PreferenceUtils.getPrefString(esContext, "person_userId", "");
        userFaceMyself = PreferenceUtils.getPrefString(esContext, "person_userface", "");
        nameMyself = PreferenceUtils.getPrefString(esContext, "person_name", "");
        companyIdMyself = PreferenceUtils.getPrefString(esContext, "person_companyid", "");
        companyName = PreferenceUtils.getPrefString(esContext, "person_companyname", "");
        huanXinId = PreferenceUtils.getPrefString(esContext, "person_huanxin_id", "");
    }

    /**
     * 是否可以使用沉浸式
     * Is immersion bar enabled boolean.
     *
     * @return the boolean
     */
//是否采用沉浸式状态栏
    protected boolean isImmersionBarEnabled() {
        // Off by default; a subclass returns true to have initImmersionBar run after
        // setContentView.
        return false;
    }

    protected void initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * editText获取焦点，并自动弹出键盘
     * 延迟500毫秒弹出
     *
     * @param editText
     */
    protected void showSoftKeyboard(final EditText editText) {
        // A one-shot Timer; its task runs on the Timer's own thread after 500 ms, and cancel then
        // ends that thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 500);
    }

    /**
     * 隐藏软键盘
     *
     * @param editText
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 自动软键盘
     */
    public void autoKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 初始化界面加载状态
     */
    private void initState() {
        // The first child of android.R.id.content is the root of the layout passed to
        // setContentView.
        parentView = ((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        if (infoStateLayout == null) {
            infoStateLayout = new InfoStateLayout(esContext);
        }
        // Removes an earlier copy of the overlay from parentView, since addView throws if the
        // child already has a parent.
        clearView();
        infoStateLayout.setActivityParentView(parentView);
        //如果界面没有打印网络异常的框，则在这个界面可以打印
        infoStateLayout.setCanShowNet(isShowNetWorkState);
        // The overlay's position is taken from the title height resource.
        infoStateLayout.setShowPostion(getResources().getInteger(R.integer.integer_title_height));
        parentView.addView(infoStateLayout);
    }

    /**
     * 打印toast
     *
     * @param text
     */
    public void setShowToastText(String text) {
        // infoStateLayout is set to null in onDestroy, so this does nothing once the activity has
        // been destroyed.
        if (infoStateLayout != null) {
            infoStateLayout.setShowType(false).setToastText(text).tsShow();
        }
    }


    /**
     * The loop bound is read once; after a removal later getChildAt calls can return null, which
     * the null check skips.
     */
    private void clearView() {
        int childCount = parentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parentView.getChildAt(i);
            if (childAt != null) {
                if (childAt.equals(infoStateLayout)) {
                    parentView.removeView(infoStateLayout);
                }
            }
        }
    }

    /**
     * 显示加载
     *
     * @param content
     */
    public void showLoading(final String content) {
        // Each call cancels the previous timer, so rapid calls show only the last content, 500 ms
        // after the last call.
        if (!isFinished) {
            if (timerLoading != null) {
                timerLoading.cancel();
            }
            timerLoading = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // 需要做的事:发送消息
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = content;
                    // The timer thread cannot touch views, so the popup is built on the handler's
                    // thread.
                    loadingHandler.sendMessage(message);
                }
            };
            //关闭可立即生效，故打开多延迟
            //load慢，close快，故每次打开Loading前先判断一下需不需要关闭
            //连续打开Loading，并不会弹出多个，因为第一个弹出了，第二个就会被拦截
            timerLoading.schedule(task, 500);
        }
    }

    /**
     * Created during field initialization on the main thread, so it runs on the main looper.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //先关闭对话框再创建
                if (loadingBuilder != null) {
                    // Any popup still showing is dismissed before a new one is made, keeping at
                    // most one loading popup.
                    if (loadingBuilder.getPopupWindow() != null && loadingBuilder.getPopupWindow().isShowing()) {
                        loadingBuilder.dissMiss();
                    }
                    loadingBuilder = null;
                }
                String content = (String) msg.obj;
                startShowTime = System.currentTimeMillis();
                // Fetched again because the popup is anchored to the current root view.
                parentView = ((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
                View popLoading = View.inflate(esContext, R.layout.layout_pop_loading, null);
                TextView tvContent = popLoading.findViewById(R.id.tv_loading_content);
                // A null content falls back to the default loading text.
                tvContent.setText(content != null ? content : "加载中...");
                // Checked again because the activity may have been destroyed during the 500 ms
                // delay.
                if (!isFinished) {
                    loadingBuilder = new ESPopUpWindowBuilder(esContext, popLoading).setBackAlpha(0.5f).
                            setAllScreen().showAtLocation(parentView, Gravity.CENTER, 0, 0);
                }
            }
        }
    };

    /**
     * 关闭加载
     */
    public void disMissLoading() {
        // Also cancels the timer and removes queued what==0 messages, so a showLoading followed by
        // disMissLoading 200 ms later never shows anything.
        if (loadingBuilder != null && loadingBuilder.getPopupWindow().isShowing()) {
            loadingBuilder.dissMiss();
            loadingBuilder = null;
        }
        if (timerLoading != null) {
            timerLoading.cancel();
            timerLoading = null;
        }
        loadingHandler.removeMessages(0);
    }

    //全局intent
    public void startActivityIntent(String name) {
        Intent intent = new Intent();
        // name must be a full class name; it resolves within this app's package.
        intent.setClassName(BaseActivity.this, name);
        startActivity(intent);
    }


    /**
     * 子布局前的一些设置
     *
     * @param savedInstanceState the savedInstanceState
     */
    protected void beforSetContentView(Bundle savedInstanceState) {

    }

    /**
     * Gets content view id.
     *
     * @return the content view id
     */
    protected abstract int getContentViewId();

    /**
     * Init view.
     *
     * @param view               the view
     * @param savedInstanceState the savedInstanceState
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * Init data.
     */
    protected abstract void initData();

    protected <T extends View> T findView(int viewId) {
        // Returns null before the content view exists; the unchecked cast fails with
        // ClassCastException at the caller's assignment if the view type differs.
        return mContentView != null ? (T) mContentView.findViewById(viewId) : null;
    }

    /**
     * Add click.
     *
     * @param view the view
     */
    protected void addClick(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    protected void addClick(int id) {
        // Looks the id up in the whole window; a missing view gives null, which addClick ignores.
        View view = findViewById(id);
        addClick(view);
    }

    //子类处理的点击，这里统一接收
    @Override
    public void onClick(View v) {
        // Every click registered through addClick arrives here and is passed on with its id.
        onClick(v, v.getId());

    }

    /**
     * On click.
     *
     * @param view the view
     * @param i    the view id
     */
    protected abstract void onClick(View view, int i);

    /**
     * 意外销毁
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Failures are only printed, so a save error never interrupts the framework's own state
        // saving.
        try {
            saveInfo(outState);
        } catch (IllegalStateException e) {
            // onSaveInstanceState时Activity有可能已经销毁
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存成员变量信息
     *
     * @param outState
     * @throws IllegalStateException
     * @throws IllegalAccessException
     */
    private void saveInfo(Bundle outState) throws IllegalStateException, IllegalAccessException {

        // Only used to build the log line; the Bundle gets the actual values.
        StringBuffer string = new StringBuffer();
        //获得当前activity的class实体
        Class clazz = esContext.getClass();
        //获得Class类中声明的所有字段，包括public、protected和private修饰的字段，但是不包括父类的申明字段。
        Field[] fields = clazz.getDeclaredFields();

        // An exception from field.get ends the loop, so fields after it are not put in the Bundle.
        for (Field field : fields) {
            //获取字段的注解
            SaveInfoStateStr annotation = field.getAnnotation(SaveInfoStateStr.class);
            if (annotation != null) {
                String infoStr = annotation.variableString();
                int type = annotation.type();
                // type selects the Bundle method: 0 for String, 1 for int, 2 for boolean; any
                // other value skips the field.
                if (type == 0) {
                    String value = (String) field.get(esContext);
                    string.append(value);
                    outState.putString(infoStr, value);
                } else if (type == 1) {
                    int value = (Integer) field.get(esContext);
                    string.append(value);
                    outState.putInt(infoStr, value);

                } else if (type == 2) {
                    boolean value = (Boolean) field.get(esContext);
                    string.append(value);
                    outState.putBoolean(infoStr, value);
                }
            }

        }

        Log.i("保存的结果===", string.toString());


    }

    /**
     * 放弃弹框的回掉
     */
    public interface BackListener {
        /**
         * 执行
         */
        void back();
    }

    /**
     * 展示确认是否放弃对话框
     *
     * @param tvContext
     * @param listener
     */
    public void showGiveUp(String tvContext, String tvConfirm, final BackListener listener) {
        // A fresh popup is built on every call, after dismissing a previous one that is still
        // showing.
        if (!isFinished) {

            View inflate = LayoutInflater.from(esContext).inflate(R.layout.layout_base_give_up, null);
            if (giveUpPop != null) {
                if (giveUpPop.getPopupWindow() != null && giveUpPop.getPopupWindow().isShowing()) {
                    giveUpPop.dissMiss();
                }
                giveUpPop = null;
            }
            if (giveUpPop == null) {
                giveUpPop = new ESPopUpWindowBuilder(esContext, inflate);
            }
            giveUpPop.setFullWidthScreen();

            giveUpPop.setBackAlpha(0.5f);
            // Anchored to parentView set by initState or the loading handler.
            giveUpPop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            TextView tvContent = inflate.findViewById(R.id.tv_give_up);
            if (tvContent != null && tvContext != null) {
                tvContent.setText(tvContext);
            }
            tvLeftGiveUpButton = inflate.findViewById(R.id.tv_left_button);
            if (tvConfirm != null) {
                tvLeftGiveUpButton.setText(tvConfirm);
            }
            tvRightGiveUpButton = inflate.findViewById(R.id.tv_right_button);
            // The left button only calls the listener and does not dismiss the popup; a null
            // listener makes it do nothing.
            tvLeftGiveUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.back();
                    }
                }
            });
            // The right button only dismisses.
            tvRightGiveUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (giveUpPop != null && giveUpPop.getPopupWindow().isShowing()) {
                        giveUpPop.dissMiss();
                    }
                }
            });
        }

    }

    //没调用是默认竖屏
    protected boolean isPortrait() {
        return portrait;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a loading request still waiting on its timer; a message already queued to the
        // handler is still shown.
        isFinished = false;
        if (timerLoading != null) {
            timerLoading.cancel();
            timerLoading = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only when the whole app has left the foreground is isActive cleared and the launcher
        // badge reset to 0.
        if (!isAppOnForeground()) {
            isActive = false;
            AppSystemIconUtils.setAppIconNum(this,0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before disMissLoading so later showLoading, handler or showGiveUp calls become
        // no-ops.
        isFinished = true;
        disMissLoading();
        //在Activity回收的时候销毁监听
        if (infoStateLayout != null) {
            infoStateLayout.onDestory();
            infoStateLayout = null;
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * 显示系统UI
     */
    public void showSystemUI() {
        SystemComUtils.showSystemUI(decorView);
    }

    /**
     * 隐藏系统UI
     */
    public void hindSystemUI() {
        SystemComUtils.hindSystemUI(decorView);

    }


    /**
     * http 异常处理
     */
    @Override
    public void noLogin() {
        // The flag is cleared before logout, so isCanIntentLogin returns false until something
        // sets it again.
        PreferenceUtils.setPrefBoolean(esContext, "is_can_intent_login", false);
        outLoginApp();
        L.i("未登录activity");
    }

    @Override
    public void noJurisdiction() {

    }

    @Override
    public boolean isCanIntentLogin() {
        // Defaults to false when the key was never written.
        boolean isCanIntent = PreferenceUtils.getPrefBoolean(esContext, "is_can_intent_login", false);
        return isCanIntent;
    }

    /**
     * 环信登出操作
     */
    private void easeOutLogin() {
        // The loading popup stays up until success leaves the screen or onError dismisses it.
        showLoading("退出登录中...");
        DemoHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Queued downloads and uploads and the three LitePal tables are cleared so the
                // next user starts empty.
                OkDownload.getInstance().removeAll();
                OkUpload.getInstance().removeAll();
                CompanyInfo companyInfo = DataSupport.findFirst(CompanyInfo.class);
                if (companyInfo != null) {
                    DataSupport.deleteAll(CompanyInfo.class);
                }
                ESDepartInfo departInfo = DataSupport.findFirst(ESDepartInfo.class);
                if (departInfo != null) {
                    DataSupport.deleteAll(ESDepartInfo.class);
                }
                ESPersonInfo personInfo = DataSupport.findFirst(ESPersonInfo.class);
                if (personInfo != null) {
                    DataSupport.deleteAll(ESPersonInfo.class);
                }
                // -1 resets the selected class id stored under AppContent.CLAZZ_ID_SELECTED.
                PreferenceUtils.setPrefInt(esContext, AppContent.CLAZZ_ID_SELECTED, -1);
                // Starting the activity and exiting are posted with runOnUiThread because this
                // callback's thread is not guaranteed to be the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClassName(esContext, "cn.com.talrenor.esplatform.activity.ESLoginActivity");
                        startActivity(intent);
                        // Finishes the activities collected by ActivityManagerUtils, which
                        // onCreate fills when canAddManage is true.
                        ActivityManagerUtils.getInstance().exit();
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disMissLoading();
                        T.showThort(esContext, "退出登录失败");
                    }
                });
            }
        });
    }

    /**
     * 退出app的接口
     */
    private void outLoginApp() {

        // Sends the stored access token; only a response with code 1 leads to the local logout in
        // easeOutLogin, and errors are only logged.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {

                ESHttpService outAppLogin = retrofit.create(ESHttpService.class);
                // The request runs on the io scheduler and the callbacks run on the main thread.
                outAppLogin.outLogin(accessToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<BaseReponseResult>() {
                    @Override
                    protected void onError(String message, int code) {
                        L.i("退出登录失败===", message + "---" + code);
                    }

                    @Override
                    protected void onSuceess(BaseReponseResult esOutLoginBean) {
                        L.i("退出登录==", esOutLoginBean.toString());
                        if (esOutLoginBean.getCode() == 1) {
                            easeOutLogin();
                        }
                    }
                });

            }
        }).start(false);

    }


    /**
     * 应用程序是否处于前台
     *
     * @return
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as not foreground.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
