/*
 * Base activity for screens that read the signed-in user's cached details from preferences and
 * build their layout in a fixed order: beforSetContentView, then inflation of getContentViewId,
 * then initView, the status overlay from initState, and last initData. A loading popup is shown
 * through a Timer that posts to a main-thread Handler after 500 ms, so a task that ends before
 * then never shows it. Clicks on views registered with addClick reach the abstract onClick(View,
 * int). When the HTTP layer calls noLogin, the server logout runs first; if it succeeds, the chat
 * logout clears local data and opens the login screen.
 */
package cn.com.talrenor.lib_utils.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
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
import cn.com.talrenor.modulebus.IBaseClient;
import cn.com.talrenor.modulebus.ModuleBus;

import com.githang.statusbar.StatusBarCompat;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESDepartInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;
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
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * The HttpListener callbacks are noLogin, noJurisdiction and isCanIntentLogin below; subclasses
 * must supply the layout id, initView, initData and onClick(View, int).
 */
public abstract class BaseBgTouMingActivity extends Activity implements View.OnClickListener,
        ESHttpHelper.HttpListener {
    //activity
    public Activity esContext;
    //inputfinder
    private InputMethodManager inputMethodManager;
    //the defulat contentview
    private View mContentView;
    // display
    public boolean isShowNetWorkState = false;
    //add to activity manager
    public boolean canAddManage = true;
    //load
    public ESPopUpWindowBuilder loadingBuilder;
    //the container to ui
    private ViewGroup parentView;
    //the activity content
    public InfoStateLayout infoStateLayout;
    //hid or show ui
    public View decorView;
    /**
     * userinfo
     */
    public String accessToken;
    /**
     * These fields and accessToken are filled once, in initUserInfo, before any subclass hook
     * runs; a missing preference gives an empty string, not null.
     */
    public String userIdMyself;
    public String userFaceMyself;
    public String nameMyself;
    public String companyIdMyself;
    public String huanXinId;
    public String companyName = "";

    /**
     * the id of layout
     *
     * @return
     */
    protected abstract int getContentViewId();

    /**
     * init view to get data
     *
     * @param mContentView
     * @param savedInstanceState
     */
    protected abstract void initView(View mContentView, Bundle savedInstanceState);

    /**
     * init data
     */
    protected abstract void initData();

    /***
     * @param savedInstanceState
     */
    protected void beforSetContentView(Bundle savedInstanceState) {
    }

    /**
     * click event
     *
     * @param mContentView
     * @param viewId
     */
    protected abstract void onClick(View mContentView, int viewId);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // esContext must be set before initUserInfo, which passes it as the Context for the
        // preference reads.
        esContext = this;
        decorView = getWindow().getDecorView();
        initUserInfo();
        // Runs before inflation, so a subclass can set canAddManage, isShowNetWorkState or window
        // options here.
        beforSetContentView(savedInstanceState);
        if (mContentView == null) {
            // Inflated with a null parent, so the layout's root ViewGroup becomes the first child
            // of the content frame that initState looks up.
            mContentView = getLayoutInflater().inflate(getContentViewId(), null);
        }
        setContentView(mContentView);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_white), true);
        initView(mContentView, savedInstanceState);
        // Must follow setContentView, because initState reads the first child of
        // android.R.id.content, which is the view inflated above.
        initState();
        initData();
        //add activity to remove
        if (canAddManage) {
            ActivityManagerUtils.getInstance().addActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the chat library's notifier every time this screen returns to the foreground.
        EaseUI.getInstance().getNotifier().reset();
    }

    private void initUserInfo() {
        accessToken = PreferenceUtils.getPrefString(esContext, "accessToken", "");
        userIdMyself = PreferenceUtils.getPrefString(esContext, "person_userId", "");
        userFaceMyself = PreferenceUtils.getPrefString(esContext, "person_userface", "");
        nameMyself = PreferenceUtils.getPrefString(esContext, "person_name", "");
        companyIdMyself = PreferenceUtils.getPrefString(esContext, "person_companyid", "");
        companyName = PreferenceUtils.getPrefString(esContext, "person_companyname", "");
        huanXinId = PreferenceUtils.getPrefString(esContext, "person_huanxin_id", "");
    }

    //auto show kb
    protected void showSoftKeyboard(final EditText editText) {
        // The task runs 500 ms later on the Timer's own thread, and cancel() then ends that thread
        // after its one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 500);
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * auto show and hide kb
     */
    public void autoKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard: it opens when hidden and hides when shown, with
        // HIDE_NOT_ALWAYS as the hide flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    private void initState() {
        // The layout root must be a ViewGroup, otherwise this cast throws ClassCastException.
        parentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (infoStateLayout == null) {
            infoStateLayout = new InfoStateLayout(esContext);
        }
        // Detaches any earlier overlay so that calling initState again does not add
        // infoStateLayout twice.
        clearView();
        //set container
        infoStateLayout.setActivityParentView(parentView);
        //disStribute need disPlay netWork State view
        infoStateLayout.setCanShowNet(isShowNetWorkState);
        //set the auto dissappear position
        infoStateLayout.setShowPostion(getResources().getInteger(R.integer.integer_title_height));
        // Added last, after the subclass's own children, in the same root that the loading popup
        // later uses as its anchor.
        parentView.addView(infoStateLayout);
    }

    //show a toast text in the state layout
    private void setShowToastText(String text) {
        if (infoStateLayout != null) {
            infoStateLayout.setShowType(false).setToastText(text).tsShow();
        }
    }

    //clearView
    private void clearView() {
        // childCount is taken before the loop, so after a removal getChildAt can go past the end
        // and return null, which the null check skips.
        int childCount = parentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parentView.getChildAt(i);
            if (childAt != null && childAt.equals(infoStateLayout)) {
                parentView.removeView(infoStateLayout);
            }
        }
    }

    //show loading view
    public void showLoading(String content) {
        // Cancelling the previous timer keeps one schedule at a time; two quick calls produce a
        // single popup.
        if (timerLoading != null) {
            timerLoading.cancel();
        }
        timerLoading = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = content;
                loadingHandler.sendMessage(message);
            }
        };
        // First post after 500 ms, then every 20000 ms while not cancelled, each replacing the
        // popup. A call at 0 ms followed by disMissLoading at 300 ms shows nothing.
        timerLoading.schedule(timerTask, 500, 20000);
    }


    //disMiss the pw
    public void disMissLoading() {
        // The builder is cleared only when its popup is showing; the timer is cancelled either
        // way.
        if (loadingBuilder != null && loadingBuilder.getPopupWindow().isShowing()) {
            loadingBuilder.dissMiss();
            loadingBuilder = null;
        }
        if (timerLoading != null) {
            timerLoading.cancel();
            timerLoading = null;
        }
        // Drops a message the timer has already posted but the Handler has not yet run, so no
        // popup appears after dismissal.
        loadingHandler.removeMessages(0);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * handleMessage runs on the main thread and may touch views.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String content = (String) msg.obj;
                startShowTime = System.currentTimeMillis();
                // Looks up the layout root again so the popup has a current anchor view even if
                // initState has not run.
                parentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
                        .getChildAt(0);
                View popLoading = View.inflate(esContext, R.layout.layout_pop_loading, null);
                TextView tvContent = (TextView) popLoading.findViewById(R.id.tv_loading_content);
                // A null content shows the default text "加载中..." ("Loading...").
                tvContent.setText(null == content ? "加载中..." : content);
                // Each repeat from the timer closes the previous popup first, so popups replace
                // each other instead of stacking.
                if (loadingBuilder != null && loadingBuilder.getPopupWindow().isShowing()) {
                    loadingBuilder.dissMiss();
                }
                loadingBuilder = new ESPopUpWindowBuilder(esContext, popLoading)
                        .setBackAlpha(0.5f)
                        .setAllScreen()
                        .showAtLocation(parentView, Gravity.CENTER, 0, 0);
            }
        }
    };
    // the tagime to close loading pw
    private long endCloseTime;
    private long startShowTime;
    private Timer timerLoading;


    /**
     * Searches only the inflated layout and returns null before onCreate inflates it;
     * addClick(int) searches the whole window instead.
     */
    protected <T extends View> T findView(int id) {
        if (mContentView != null)
            return (T) mContentView.findViewById(id);
        return null;
    }

    /**
     * The listener is the activity itself, so the click reaches onClick(View) and then
     * onClick(View, int) with the view's id.
     */
    protected void addClick(View view) {
        if (null != view) {
            view.setOnClickListener(this);
        }
    }

    protected void addClick(int id) {
        View view = findViewById(id);
        addClick(view);
    }

    public void startActivityIntent(String className) {
        Intent intent = new Intent();
        // setClassName(Context, String) takes the package from this Context, so className must
        // name an activity in this app.
        intent.setClassName(this, className);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reflection errors are printed and not rethrown; any fields already written stay in
        // outState.
        try {
            saveInfo(outState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //use the annotation
    private void saveInfo(Bundle outState) throws IllegalStateException, IllegalAccessException {
        // The buffer only collects the saved values for the log line at the end.
        StringBuffer stringBuffer = new StringBuffer();
        Class<?> aClass = esContext.getClass();
        // getDeclaredFields lists only the runtime subclass's own fields; annotated fields
        // declared in a superclass are not saved.
        Field[] declaredFields = aClass.getDeclaredFields();
        for (Field field : declaredFields) {
            // Only fields marked with SaveInfoStateStr are saved, under the key from
            // variableString.
            SaveInfoStateStr annotation = field.getAnnotation(SaveInfoStateStr.class);
            if (annotation == null)
                continue;
            String infoStr = annotation.variableString();
            int type = annotation.type();
            // Type codes are 0 for String, 1 for int and 2 for boolean; any other code skips the
            // field. A code that does not match the field's type throws ClassCastException, which
            // is not caught.
            if (type == 0) {
                //string
                String stdInfo = (String) field.get(esContext);
                stringBuffer.append(stdInfo);
                outState.putString(infoStr, stdInfo);
            } else if (type == 1) {
                //int
                int stdInfo = (int) field.get(esContext);
                stringBuffer.append(stdInfo);
                outState.putInt(infoStr, stdInfo);
            } else if (type == 2) {
                //boolean
                boolean stdInfo = (boolean) field.get(esContext);
                stringBuffer.append(stdInfo);
                outState.putBoolean(infoStr, stdInfo);
            }
        }
        Log.i("保存的结果===", stringBuffer.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only stops further timer posts; a popup already shown and a message already queued are
        // kept until disMissLoading.
        if (timerLoading != null) {
            timerLoading.cancel();
            timerLoading = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the popup before super.onDestroy so it is not left attached to a finishing
        // window; this also closes the logout popup after finish().
        disMissLoading();
        if (infoStateLayout != null) {
            infoStateLayout.onDestory();
        }
        super.onDestroy();
    }

    //show ui
    public void showSystemUI() {
        SystemComUtils.showSystemUI(decorView);
    }

    //hid ui
    public void hindSystemUI() {
        SystemComUtils.hindSystemUI(decorView);
    }

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    @Override
    public void noLogin() {
        // Clears the flag that isCanIntentLogin returns, then starts the server logout.
        PreferenceUtils.setPrefBoolean(esContext, "is_can_intent_login", false);
        outLoginApp();
        L.i("未登录");
    }

    @Override
    public void noJurisdiction() {
    }

    @Override
    public boolean isCanIntentLogin() {
        // Returns false when the flag was never stored.
        boolean isCanIntent = PreferenceUtils.getPrefBoolean(esContext, "is_can_intent_login", false);
        return isCanIntent;
    }

    /****************************
     * out login
     **************************************/
    private void easeOutLogin() {
        // The popup stays up on success: finish() leads to onDestroy, which calls disMissLoading.
        showLoading("退出登录中...");
        DemoHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Pending downloads and uploads, cached company, department and person rows, and
                // the selected class id (set to -1) are cleared on the callback's thread; only the
                // navigation is posted to the UI thread.
                OkDownload.getInstance().removeAll();
                OkUpload.getInstance().removeAll();
                //company
                CompanyInfo firstCompany = DataSupport.findFirst(CompanyInfo.class);
                // findFirst is only a presence check; deleteAll then removes every row of that
                // table.
                if (firstCompany != null) {
                    DataSupport.deleteAll(CompanyInfo.class);
                }
                //depart
                ESDepartInfo departInfo = DataSupport.findFirst(ESDepartInfo.class);
                if (departInfo != null) {
                    DataSupport.deleteAll(ESDepartInfo.class);
                }
                //person
                ESPersonInfo personInfo = DataSupport.findFirst(ESPersonInfo.class);
                if (personInfo != null) {
                    DataSupport.deleteAll(ESPersonInfo.class);
                }
                PreferenceUtils.setPrefInt(esContext, AppContent.CLAZZ_ID_SELECTED, -1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // The login screen is named by a string because this module does not
                        // reference its class.
                        intent.setClassName(esContext, "cn.com.talrenor.esplatform.activity.ESLoginActivity");
                        startActivity(intent);
                        finish();
                        // Notifies modules that registered for IBaseClient so the main screen can
                        // close too.
                        ModuleBus.getInstance().post(IBaseClient.class, "mainActivityFinish", "退出界面");
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                // On failure the user stays signed in; the popup is closed and a "退出登录失败" ("logout
                // failed") toast is shown on the UI thread.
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
     * out app
     */
    private void outLoginApp() {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit mRetrofit) {
                // The request runs on an IO thread and its result arrives on the main thread.
                mRetrofit.create(ESHttpService.class)
                        .outLogin(accessToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String s, int i) {
                                L.i("退出登录失败===", s + "---" + i);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult esOutLoginBean) {
                                L.i("退出登录==", esOutLoginBean.toString());
                                // Only code 1 goes on to the chat logout and local cleanup; any
                                // other code, or an error, is just logged.
                                if (esOutLoginBean.getCode() == 1) {
                                    easeOutLogin();
                                }
                            }
                        });
            }
        }).start(false);
    }
}
