/*
 * Wraps the ES server calls the app makes: profile lookups by numeric user id or by HX username,
 * and paged message reminders. Each request reads the saved access token from preferences, then
 * gives RJRetrofitHttp a callback that builds ESHttpService from the supplied Retrofit. The
 * callback unwraps the response with ApiFunction, runs the call on the RxJava io scheduler and
 * delivers results on the Android main thread. Reminder requests also register their subscriber in
 * a shared list tagged with the caller's Context, so cancelRequest can stop them later. The two
 * profile lookups are not registered, so cancelRequest cannot stop them.
 */
package cn.com.talrenor.lib_utils;

import android.content.Context;
import android.util.Log;

import cn.com.talrenor.lib_utils.bean.httpbean.ESMessageRemindBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESPersonInfoBean;
import cn.com.talrenor.lib_utils.interfaces.http.ESMessageRemindListener;
import cn.com.talrenor.lib_utils.utils.L;

import com.hyphenate.EMMessageListener;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 用于实现ES请求
 */
public class ESHelper {

    /**
     * Pending reminder subscribers, each tagged with the Context that started it.
     * getMessageRemindList adds entries and only cancelRequest removes them; it is a plain
     * unsynchronized ArrayList.
     */
    private List<RequestBean> subscriberList = new ArrayList<>();

    private static ESHelper instance = null;

    private ESHelper() {
    }

    /**
     * Lazily creates the single shared instance; synchronized so two threads calling at once
     * cannot each build their own.
     */
    public static synchronized ESHelper getInstance() {
        if (instance == null)
            instance = new ESHelper();
        return instance;
    }

    /**
     * sdk初始化
     */
    private EaseUI easeUI;

    /**
     * 全局消息监听器
     */
    private EMMessageListener messageListener = null;

    /**
     * Cancels and removes every registered subscriber whose tag equals the given one, for example
     * the Activity that was passed as context to getMessageRemindList. The explicit Iterator lets
     * entries be removed mid-loop without a ConcurrentModificationException. A null tag throws
     * NullPointerException at equals, and an entry with a null subscriber is left in the list.
     */
    public void cancelRequest(Object tag) {
        Iterator<RequestBean> iterator = subscriberList.iterator();
        while (iterator.hasNext()) {
            RequestBean requestBean = iterator.next();
            if (requestBean != null && tag.equals(requestBean.getTag())) {
                if (requestBean.getSubscriber() != null) {
                    requestBean.getSubscriber().cancel();
                    iterator.remove();
                    L.i("请求取消成功了");
                }
            }
        }
    }


    /**
     * 获取个人信息类
     *
     * @param context
     * @param userId
     * @param infoListener
     */
    public void getESUserInfo(Context context, int userId, final ESUserInfoListener infoListener) {

        // A missing token falls back to an empty string, so the request is still sent rather than
        // stopping here.
        final String accessToken = PreferenceUtils.getPrefString(context,
                "accessToken", "");

        L.i("获取个人信息参数=", userId + "\n" + accessToken);

        // Runs once RJRetrofitHttp has built its Retrofit on the HttpHead base; only then is the
        // service created and the call subscribed.
        RetrofitOfRxJavaCallBack callBack = new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService httpService = retrofit.create(ESHttpService.class);
                // ApiFunction unwraps the server envelope to ResultEntity; network work runs on
                // the io scheduler and both listener methods are called on the main thread, so
                // they may touch views.
                httpService.getPersonInfo(accessToken, userId)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESPersonInfoBean.ResultEntity>() {
                            @Override
                            protected void onError(String errMsg, int errCode) {
                                infoListener.onError(errCode, errMsg);
                            }

                            @Override
                            protected void onSuceess(ESPersonInfoBean.ResultEntity userInfo) {
                                // A null result is dropped: neither listener method is called.
                                if (userInfo != null) {
                                    infoListener.getUserInfo(userInfo);
                                }
                            }
                        });
            }
        };

        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), callBack).start(true);

    }

    public interface ESUserInfoListener {
        void getUserInfo(ESPersonInfoBean.ResultEntity userInfo);

        void onError(int errCode, String errMsg);
    }

    /**
     * 获取环信的用户信息
     *
     * @param context
     * @param callback
     */
    public void getUserInfoForHX(Context context, String username, final ESUserInfoForHX callback) {
        L.i("获取个人信息==", username);
        String token = PreferenceUtils.getPrefString(context, "accessToken", "");
        final String accessToken = token;
        RetrofitOfRxJavaCallBack callBack = new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService httpService = retrofit.create(ESHttpService.class);
                httpService.getUserInfoForHX(accessToken, username)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESUserInfoBean.ResultEntity>>() {
                            @Override
                            protected void onError(String errMsg, int errCode) {
                                Log.i("获取失败了===", errMsg + "===" + errCode);
                                if (callback != null) {
                                    callback.onError(errCode, errMsg);
                                }
                            }

                            @Override
                            protected void onSuceess(List<ESUserInfoBean.ResultEntity> userInfo) {
                                // Only a list with exactly one entry is delivered; an empty list,
                                // or several matches for the username, calls neither callback
                                // method.
                                if (userInfo != null && userInfo.size() == 1) {
                                    ESUserInfoBean.ResultEntity entity = userInfo.get(0);
                                    callback.getUserInfo(entity);
                                }
                            }
                        });
            }
        };

        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), callBack).start(true);
    }

    public interface ESUserInfoForHX {
        void getUserInfo(ESUserInfoBean.ResultEntity userInfo);

        void onError(int errCode, String errMsg);
    }

    /**
     * 获取消息提醒列表
     *
     * @param context
     * @param pageNo
     * @param msgTpye
     * @param callback
     */
    public void getMessageRemindList(final Context context, final int requestCode, final int pageNo,
                                     final int msgTpye, final ESMessageRemindListener callback) {
        // Built before the request so the same object can be registered for cancellation and also
        // subscribed to the call below.
        final ApiSubscriber<ESMessageRemindBean.ResultEntity> apiSubscriber = new ApiSubscriber<ESMessageRemindBean.ResultEntity>() {
            @Override
            protected void onError(String errMsg, int errCode) {
                if (callback != null) {
                    // requestCode is passed back only on errors, letting one listener tell which
                    // of several requests failed.
                    callback.onError(requestCode, errCode, errMsg);
                }
            }

            @Override
            protected void onSuceess(ESMessageRemindBean.ResultEntity resultList) {
                if (callback != null) {
                    callback.onMessageRemind(resultList);
                }
            }
        };
        // Tagged with the context, so cancelRequest(context) cancels this request and removes it
        // from the list.
        subscriberList.add(new RequestBean(context, apiSubscriber));
        String token = PreferenceUtils.getPrefString(context, "accessToken", "");
        final String accessToken = token;
        RetrofitOfRxJavaCallBack httpCallback = new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService httpService = retrofit.create(ESHttpService.class);
                // Page size is fixed at 20; pageNo and msgTpye pass through unchanged.
                httpService.getMessageRemind(accessToken, pageNo, 20, msgTpye)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(apiSubscriber);
            }
        };
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), httpCallback).start();
    }
}
