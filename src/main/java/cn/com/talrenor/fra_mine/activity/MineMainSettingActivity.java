/*
 * Settings screen that sends each tapped row to its own sub-screen, clears cached data after a
 * confirm dialog, and logs the user out. Logout runs in a fixed order: a confirm dialog, then a
 * server logout request with the access token, and only when the server returns code 1 the local
 * logout through DemoHelper. Only after that logout succeeds does it clear the download and upload
 * managers and delete the stored company, department and person rows. It then resets the selected
 * class preference, opens the login screen and calls ActivityManagerUtils exit. A failure at any
 * step leaves the later steps unrun and only shows a message.
 */
package cn.com.talrenor.fra_mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_mine.R;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.library.slidingfinish.AnimationUtil;
import cn.com.talrenor.lib_utils.utils.ActivityManagerUtils;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.EaseConstant;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESDepartInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.easeui.litepal.EaseMessageRemind;
import com.hyphenate.easeui.litepal.GroupIconInfo;
import com.hyphenate.easeui.utils.FileCacheUtils;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.OkUpload;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * 设置页面
 */

public class MineMainSettingActivity extends BaseActivity {

    //返回
    private ImageView ivBack;
    /**
     * Title bar view; its setHaveBack call supplies the ImageView kept in ivBack, and onClick
     * compares taps against that same instance.
     */
    private ESMineTitleView settingTitle;

    //新消息提醒
    private View esItemNewsRemind;
    private View esItemChat;
    private View esItemPrivacy;
    private View esItemClearCache;
    private View esItemAboutApp;
    private TextView outLoginButton;
    private View esItemSafe;
    private View esNoDisturb;


    /**
     * Starts the screen from the given Activity, then applies AnimationUtil's transition after
     * startActivity has been issued.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, MineMainSettingActivity.class);
        context.startActivity(starter);
        AnimationUtil.getInstance(context).setAnimation();
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        isShowNetWorkState = true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.mine_main_setting_activity;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        AnimationUtil.getInstance(esContext).setSlidingFinish();
        settingTitle = (ESMineTitleView) findView(R.id.es_mine_main_setting);
        // ivBack is the view returned by the title bar, so the back check in onClick only works if
        // this assignment runs before any tap.
        ivBack = settingTitle.setHaveBack();
        settingTitle.setTextTitle("设置", 1);
        addClick(ivBack);
        esItemNewsRemind = findView(R.id.es_item_newsremind);
        esNoDisturb = findView(R.id.es_no_disturb);
        esItemChat = findView(R.id.es_item_chat);
        esItemPrivacy = findView(R.id.es_item_privacy);
        esItemClearCache = findView(R.id.es_item_clearcache);
        esItemAboutApp = findView(R.id.es_item_about_app);
        outLoginButton = (TextView) findView(R.id.tv_outlogin_button);
        esItemSafe = findView(R.id.es_item_safe);

        // Every view given to addClick here is one that onClick below checks; a row left out of
        // this list would never react.
        addClick(esItemNewsRemind);
        addClick(esNoDisturb);
        addClick(esItemChat);
        addClick(esItemPrivacy);
        addClick(esItemClearCache);
        addClick(esItemAboutApp);
        addClick(outLoginButton);
        addClick(esItemSafe);
    }

    @Override
    protected void initData() {

    }

    /**
     * Dispatches on object equality with the stored views, not on the id argument; the first match
     * wins and a view matching none of the branches does nothing.
     */
    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(esItemNewsRemind)) {
            L.i("新消息提醒");
            MineNewsRemindActivity.start(esContext);
        } else if (v.equals(esNoDisturb)) {
            L.i("勿扰模式");
            MineDisturbActivity.start(esContext);
        } else if (v.equals(esItemChat)) {
            L.i("聊天");
            MineChatActivity.start(esContext);
        } else if (v.equals(esItemPrivacy)) {
            L.i("隐私");
            MinePrivacyActivity.start(esContext);
        } else if (v.equals(esItemClearCache)) {
            L.i("清理缓存");
            // Clearing does not happen here directly; initClearApp first asks for confirmation and
            // does the work only if it is accepted.
            initClearApp();
        } else if (v.equals(esItemAboutApp)) {
            L.i("关于本产品");
            MineAboutAppActivity.start(esContext);
        } else if (v.equals(outLoginButton)) {
            L.i("退出登录");
            // Likewise only opens a confirm dialog; the network logout starts after the user
            // accepts it.
            outLogin();
        } else if (v.equals(esItemSafe)) {
            MineSafeActivity.start(esContext);
        }
    }

    /**
     * 清理缓存
     */
    private void initClearApp() {
        // The callback receives confirmed=false on cancel, and nothing is touched in that case.
        ESAlertDialog dialog = new ESAlertDialog(esContext,
                "提示", "是否清理缓存", null,
                true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {// 清理消息
                    // Only the conversation keyed by EaseConstant.ADMIN is marked read; the null
                    // check covers the case where no such conversation is returned.
                    EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(EaseConstant.ADMIN);
                    if (emConversation != null){
                        emConversation.markAllMessagesAsRead();
                    }
                    // LitePal deleteAll with no conditions empties the whole EaseMessageRemind
                    // table, and the next line does the same for GroupIconInfo.
                    DataSupport.deleteAll(EaseMessageRemind.class);
                    DataSupport.deleteAll(GroupIconInfo.class);
                    // Photo directory built as external storage root plus separator plus esPhotos,
                    // then passed with the three AppContent directories to be cleared together.
                    String imagePath = Environment.getExternalStorageDirectory()
                            + File.separator + "esPhotos";
                    FileCacheUtils.cleanApplicationData(esContext, imagePath, AppContent.DOWN_FILE
                            , AppContent.ERROR_FILE, AppContent.DOWN_APK);
                    // The success toast is shown once the preceding calls return without throwing;
                    // their individual results are not checked.
                    setShowToastText("清理缓存成功");
                }
            }
        });
        dialog.show();
    }

    /**
     * 退出登录
     */
    private void outLogin() {
        // Confirmation for logout; only a confirmed result calls outLoginApp, and cancelling
        // leaves the session untouched.
        ESAlertDialog dialog = new ESAlertDialog(esContext,
                "提示", "确定退出应用？", null,
                true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    outLoginApp();
                }
            }
        });
        dialog.show();
    }

    /**
     * Local logout, reached only after the server accepted the logout. The loading indicator shown
     * here is hidden on both the success and the error path.
     */
    private void easeOutLogin(){
        showLoading("退出登录中...");
        DemoHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Clears the download and upload managers before local records are removed.
                OkDownload.getInstance().removeAll();
                OkUpload.getInstance().removeAll();
                // findFirst serves as an emptiness test, so deleteAll runs only when at least one
                // row exists; the same pattern repeats for the department and person tables.
                CompanyInfo companyInfo = DataSupport.findFirst(CompanyInfo.class);
                if (companyInfo != null){
                    DataSupport.deleteAll(CompanyInfo.class);
                }
                ESDepartInfo esDepartInfo = DataSupport.findFirst(ESDepartInfo.class);
                if (esDepartInfo != null){
                    DataSupport.deleteAll(ESDepartInfo.class);
                }
                ESPersonInfo esPersonInfo = DataSupport.findFirst(ESPersonInfo.class);
                if (esPersonInfo != null){
                    DataSupport.deleteAll(ESPersonInfo.class);
                }
                //退出登录后  将默认的班级置为空
                PreferenceUtils.setPrefInt(esContext, AppContent.CLAZZ_ID_SELECTED, -1);
                // UI work is posted to the main thread because the callback is not assumed to run
                // on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disMissLoading();
                        Intent intent = new Intent();
                        // The login screen is named by a class-name string, so it is resolved only
                        // at run time and a rename of that class would not be caught at compile
                        // time.
                        intent.setClassName(esContext,"cn.com.talrenor.esplatform.activity.ESLoginActivity");
                        startActivity(intent);
                        // Called after startActivity, so the login screen's launch is issued
                        // before the activities tracked by ActivityManagerUtils are closed.
                        ActivityManagerUtils.getInstance().exit();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                // On failure only the indicator and a toast change; no local data has been deleted
                // yet, since deletion happens only in onSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disMissLoading();
                        T.showThort(esContext,"退出登录失败");
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 请求网络退出
     */
    private void outLoginApp() {
        // Server side of logout, using the shared HTTP header from HttpContent; the retrofit
        // instance arrives in callBack.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService service = retrofit.create(ESHttpService.class);
                // The request runs on the io scheduler and results are observed on the main
                // thread, so both handlers below can show toasts directly.
                service.outLogin(accessToken).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String s, int i) {
                                L.i("退出登录失败===",s + "---" + i);
                                // Falls back to a fixed message when the server text s is null.
                                T.showThort(esContext, s == null ? "退出登录失败" : s);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult esOutLoginBean) {
                                L.i("退出登录==", esOutLoginBean.toString());
                                // Only code 1 continues to the local logout; any other code is
                                // logged and nothing else happens, so the user stays logged in.
                                if (esOutLoginBean.getCode() == 1) {
                                    easeOutLogin();
                                }
                            }
                        });

            }
        }).start(false);
    }

}
