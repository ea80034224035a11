/*
 * Base fragment that reads the logged-in user's fields from preferences in onCreate, inflates its
 * content view once, and hands setup to subclass hooks in a fixed order: beforSetContentView and
 * initSaveData during onCreate, then initView and initData in each onCreateView. A shared
 * InfoStateLayout overlay is attached to the activity's root layout rather than to the fragment's
 * own view. A loading popup is shown after a delay through a Timer that posts to a Handler. Fields
 * marked with SaveInfoStateStr are written into the saved-state Bundle by reflection. When the
 * HTTP listener reports no login, it logs out of the chat account, clears the transfer queues and
 * LitePal tables, and opens the login activity.
 */
package cn.com.talrenor.lib_utils.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.interpretation.SaveInfoStateStr;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.ActivityManagerUtils;
import cn.com.talrenor.lib_utils.utils.ESHttpHelper;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.InfoStateLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESDepartInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.OkUpload;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

/**
 * Implementing ESHttpHelper.HttpListener lets a subclass pass itself as the listener and inherit
 * the noLogin, noJurisdiction and isCanIntentLogin handling below.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,ESHttpHelper.HttpListener{
    /**
     * Set true only in onDestroy and reset to false in onResume and onPause; showLoading and the
     * loading handler check it so no popup is built after destruction.
     */
    private boolean isFinished;
    private InputMethodManager inputMethodManager;
    public Context esContext;
    public Activity esActivity;
    private ViewGroup parentView;
    private Timer timerLoading;
    /**
     * Non-null while a loading popup exists; the handler builds a new one only when this is null,
     * so repeated showLoading calls never stack popups.
     */
    private ESPopUpWindowBuilder loadingBuilder;
    public InfoStateLayout infoStateLayoutFragment;//Toast提示Layout
    /**
     * Read once in initState during onCreateView, so a subclass must set it before the view is
     * created for it to take effect.
     */
    public boolean isShowNetWorkState = false;//是否显示网络状态
    /**
     * All user fields default to "" when no preference is stored, so they are empty strings, never
     * null, after onCreate.
     */
    public String accessToken;//AccessToken
    public String userIdMyself;//用户的userId
    public String userFaceMyself;//用户头像
    public String nameMyself;//用户昵称
    public String companyIdMyself;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        esContext = getContext();
        esActivity = getActivity();
        // Runs before the subclass hooks so beforSetContentView and initSaveData can already read
        // accessToken and the other user fields.
        initUserInfo();
        beforSetContentView(savedInstanceState);
        initSaveData(savedInstanceState);
    }


    public View mContentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and kept, so a fragment whose view is recreated gets the
        // same tree back while initView and initData run again on it; inflating with a null parent
        // means the root's XML layout_ attributes are not applied.
        if (mContentView == null) {
            mContentView = inflater.inflate(getContentViewId(), null);
        }
        mContentView.setBackgroundResource(R.color.app_bg);
        // initState runs before initView so the overlay already exists when subclass setup calls
        // setShowToast.
        initState();
        initView(mContentView);
        initData();
        return mContentView;
    }


    protected abstract int getContentViewId();
    protected abstract void initView(View mContentView);
    protected abstract void initData();

    /**
     * User登录信息
     */
    private void initUserInfo(){
        accessToken = PreferenceUtils.getPrefString(getContext(),"accessToken","");//AccessToken
        userIdMyself = PreferenceUtils.getPrefString(getContext(),"person_userId","");//用户的userId
        userFaceMyself = PreferenceUtils.getPrefString(getContext(),"person_userface","");//用户头像
        nameMyself = PreferenceUtils.getPrefString(getContext(),"person_name","");//用户昵称
        companyIdMyself = PreferenceUtils.getPrefString(getContext(),"person_companyid","");
    }

    @Override
    public void onResume() {
        super.onResume();
        isFinished = false;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The nested catches only print the trace, so a reflection failure stops saving at the
        // failing field but never throws out of onSaveInstanceState.
        try {
            try {
                saveInfo(outState);//保存Info的信息
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
    /**
     * 显示软键盘
     *
     * @param editText
     */
    protected void showSoftKeyboard(final EditText editText) {
        // The request runs 500 ms later on the Timer's own thread, and the task cancels its Timer
        // so that thread ends after one run.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 500);
    }

    /**
     * 隐藏键盘
     *
     * @param editText
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 切换软键盘的显示状态
     */
    public void autoKeyBoard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 初始化状态
     */
    private void initState() {
        // getChildAt(0) of the content frame is the root of the activity's own layout, or null if
        // none is set yet, in which case no overlay is attached.
        parentView = (ViewGroup) ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        // onDestroy destroys and nulls the overlay; a new view reuses the one made here.
        if (infoStateLayoutFragment == null) {
            infoStateLayoutFragment = new InfoStateLayout(getActivity());
        }
        if (parentView != null) {
            // Removing an earlier copy first keeps addView from receiving a view that already has
            // a parent, which throws IllegalStateException when the view is recreated.
            clearView();
            infoStateLayoutFragment.setActivityParentView(parentView);
            infoStateLayoutFragment.setCanShowNet(isShowNetWorkState);
            infoStateLayoutFragment.setShowPostion(getResources().getInteger(R.integer.integer_title_height));

            parentView.addView(infoStateLayoutFragment);
        }
    }

    /**
     * 设置弹框进行提示
     *
     * @param text 提示文字
     */
    public void setShowToast(String text) {
        // Does nothing before the first onCreateView or after onDestroy, when the overlay is null.
        if (infoStateLayoutFragment != null) {
            infoStateLayoutFragment.setShowType(false).setToastText(text).tsShow();
        }
    }

    /**
     * 移除View
     */
    private void clearView() {
        // The count is taken before removal; after the overlay is removed, the last indices are
        // past the end and getChildAt returns null, which the null check skips.
        int childCount = parentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parentView.getChildAt(i);
            if (childAt != null) {
                if (childAt.equals(infoStateLayoutFragment)) {
                    parentView.removeView(infoStateLayoutFragment);
                }
            }
        }
    }


    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so the
     * Timer's message is handled there, not on the Timer thread.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String content = (String) msg.obj;
                if (parentView == null) {
                    // Resolved again here in case initState found no root layout when the view was
                    // created.
                    parentView = (ViewGroup) ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
                }
                View popLoading = View.inflate(esContext, R.layout.layout_pop_loading, null);
                TextView tvContent = (TextView) popLoading.findViewById(R.id.tv_loading_content);
                if (content == null)
                    content = "加载中...";
                tvContent.setText(content);
                // Skips when a popup already exists, so a later call's text is ignored while one
                // is showing, or when the fragment was destroyed between scheduling and delivery.
                if (loadingBuilder == null && !isFinished) {
                    loadingBuilder = new ESPopUpWindowBuilder(getActivity(), popLoading)
                            .setBackAlpha(0.5f)
                            .setAllScreen()
                            .showAtLocation(parentView, Gravity.CENTER, 0, 0);
                }
            }
        }
    };

    /**
     * 显示加载中
     *
     * @param content
     */
    public void showLoading(String content) {
        if (isFinished) {
            return;
        }
        // Cancelling the earlier timer drops its pending task, so only the latest call shows;
        // calls at 0 ms and 300 ms post a single message at 800 ms.
        if (timerLoading != null) {
            timerLoading.cancel();
        }
        timerLoading = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = content;
                loadingHandler.sendMessage(message);
            }
        };
        // The popup appears only if disMissLoading is not called within 500 ms, so short
        // operations never show it.
        timerLoading.schedule(task, 500);
    }

    /**
     * 移除加载
     */
    public void disMissLoading() {
        // Each stage is undone in turn: a task still waiting on the timer, a message already
        // posted but not handled, and a popup already on screen.
        if (timerLoading != null) {
            timerLoading.cancel();
            timerLoading = null;
        }
        loadingHandler.removeMessages(0);
        if (loadingBuilder != null && loadingBuilder.getPopupWindow().isShowing()) {
            loadingBuilder.dissMiss();
            loadingBuilder = null;
        }
    }

    /**
     * Activity跳转
     *
     * @param activityName
     */
    public void startActivityIntent(String activityName) {
        Intent intent = new Intent();
        // setClassName(Context, String) uses the context's package, so activityName must be a
        // fully qualified class in this app.
        intent.setClassName(getActivity(), activityName);
        getContext().startActivity(intent);
    }

    /**
     * 查找View
     *
     * @param id   id
     * @param <VT> v
     * @return vt
     */
    protected <VT extends View> VT findView(int id) {
        // Unchecked cast to the caller's type; before onCreateView this returns null.
        VT vt = mContentView != null ? (VT) mContentView.findViewById(id) : null;
        return vt;
    }

    /**
     * 添加点击
     *
     * @param view view
     */
    protected void addClick(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 添加点击
     *
     * @param id id
     */
    protected void addClick(int id) {
        // Searches the whole activity hierarchy, not mContentView; an id that is not found gives
        // null, which addClick ignores.
        View view = getActivity().findViewById(id);
        addClick(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        isFinished = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFinished = true;
        disMissLoading();
        //销毁view
        if (infoStateLayoutFragment != null) {
            infoStateLayoutFragment.onDestory();
            infoStateLayoutFragment = null;
        }
    }

    /**
     * 点击事件
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        // Every click on a view registered through addClick arrives here and is forwarded to the
        // subclass with its id.
        onClick(view, view.getId());
    }

    /**
     * 点击事件
     *
     * @param v  View
     * @param id id
     */
    protected abstract void onClick(View v, int id);

    /**
     * 保存info
     */
    public void saveInfo(Bundle outState) throws IllegalStateException, IllegalAccessException {
        // The buffer only builds the log line printed at the end.
        StringBuffer buffer = new StringBuffer();
        Class<?> clazz = getClass();
        // getDeclaredFields covers only the runtime subclass, not its superclasses, and
        // setAccessible is never called, so annotated fields must be accessible from this class or
        // field.get throws IllegalAccessException.
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            SaveInfoStateStr annotation = field.getAnnotation(SaveInfoStateStr.class);
            if (annotation != null) {
                String infoStr = annotation.variableString();
                int type = annotation.type();

                // Type codes are 0 String, 1 int, 2 boolean, 3 List<String>; other codes are
                // ignored, and the field's real type must match its code or the cast throws
                // ClassCastException.
                if (type == 0) {
                    String value = (String) field.get(this);
                    buffer.append(value);
                    outState.putString(infoStr, value);
                } else if (type == 1) {
                    int value = (int) field.get(this);
                    buffer.append(value);
                    outState.putInt(infoStr, value);
                } else if (type == 2) {
                    boolean value = (boolean) field.get(this);
                    buffer.append(value);
                    outState.putBoolean(infoStr, value);
                } else if (type == 3) {
                    List<String> list = (List<String>) field.get(this);
                    buffer.append(list);
                    // The list must itself implement Serializable, such as an ArrayList, for this
                    // cast to succeed.
                    outState.putSerializable(infoStr, (Serializable) list);
                }
            }
        }
        Log.i("保存的结果===", buffer.toString());

    }

    /**
     * 初始化看要保存的数据
     *
     * @param savedInstanceState
     */
    protected void initSaveData(Bundle savedInstanceState) {

    }

    /**
     * 设置布局之前调用
     *
     * @param savedInstanceState
     */
    protected void beforSetContentView(Bundle savedInstanceState) {
    }


    @Override
    public void noLogin() {
        // The flag is cleared before logging out, so isCanIntentLogin returns false from then on.
        PreferenceUtils.setPrefBoolean(getContext(),"is_can_intent_login",false);
        outLoginApp();
        L.i("未登录fragment");
    }

    @Override
    public void noJurisdiction() {
    }

    @Override
    public boolean isCanIntentLogin() {
        // Returns false when the flag was never stored.
        boolean isCanIntent = PreferenceUtils.getPrefBoolean(getContext(),"is_can_intent_login",false);
        return isCanIntent;
    }
    //退出登录app
    private void easeOutLogin(){
        // Only the error path dismisses this popup; on success every activity is exited instead.
        showLoading("退出登录中...");
        //退出环信账号
        DemoHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                //清空下载
                OkDownload.getInstance().removeAll();
                //清空上传
                OkUpload.getInstance().removeAll();
                //清空数据表
                CompanyInfo firstCompanyInfo = DataSupport.findFirst(CompanyInfo.class);
                // Each table is checked for a first row, so deleteAll runs only on non-empty
                // tables.
                if (firstCompanyInfo != null){
                    DataSupport.deleteAll(CompanyInfo.class);
                }
                ESDepartInfo esDepartInfo = DataSupport.findFirst(ESDepartInfo.class);
                if (esDepartInfo != null){
                    DataSupport.deleteAll(ESDepartInfo.class);
                }
                ESPersonInfo personInfo = DataSupport.findFirst(ESPersonInfo.class);
                if (personInfo != null){
                    DataSupport.deleteAll(ESPersonInfo.class);
                }
                //清空班级信息
                PreferenceUtils.setPrefInt(esContext, AppContent.CLAZZ_ID_SELECTED,-1);
                // Starting the login activity and exiting are posted to the UI thread through
                // HttpUtils.runOnUiThread, rather than running on the thread that delivered the
                // callback.
                HttpUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClassName(esContext,"cn.com.talrenor.esplatform.activity.ESLoginActivity");
                        startActivity(intent);
                        // Runs after startActivity, so the login screen is launched before
                        // ActivityManagerUtils exit is called.
                        ActivityManagerUtils.getInstance().exit();

                    }
                });


            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // On failure the user data, queues and tables are left untouched; only the popup
                // is removed and a toast is shown.
                HttpUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        disMissLoading();
                        T.showThort(esContext,"退出登录失败");
                    }
                });
            }
        });
    }


    private void outLoginApp(){
        easeOutLogin();
    }
}
