/*
 * Looks up chat users' profile data from the HTTP service and fills avatar and name views, and
 * keeps per-user chat settings in shared preferences. The three lookup methods share one pipeline.
 * They read the stored access token, build a Retrofit client through RJRetrofitHttp and call
 * getUserInfoForHX with the username. They then unwrap the response with ApiFunction, run the
 * request on the io scheduler and deliver results on the main thread. The settings methods come in
 * setter/getter pairs that must build the same preference key from the current user's stored id or
 * username.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.ESHttpService;
import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.listener.CallBackStringListener;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

public class ESUserUitls {

    /**
     * 设置圆角头像
     * @param context
     * @param username
     * @param imageView
     * @param textView
     */
    public static void setUserAvatarCircle(final Context context, final String username, final ImageView imageView , final TextView textView){
        // The token is read once before the request; if none is stored, an empty string is sent
        // and the server's rejection arrives in onError.
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");

        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Network work runs on Schedulers.io and results are observed on the Android main
                // thread, because the success handler updates views.
                retrofit.create(ESHttpService.class)
                        .getUserInfoForHX(accessToken,username)
                        .map(new ApiFunction<List<ESUserInfoBean.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESUserInfoBean.ResultEntity>>() {
                            @Override
                            protected void onError(String message, int code) {
                                // Failures are only logged; the image and text views keep whatever
                                // they showed before.
                                Log.i("获取头像失败ease==",username);
                                Log.i("获取失败了_east_设置头像===",message +"==="+code);
                            }

                            @Override
                            protected void onSuceess(List<ESUserInfoBean.ResultEntity> obj) {
                                if (obj != null) {
                                    // Views update only when exactly one profile matches; an empty
                                    // list or several matches leave them unchanged.
                                    if (obj.size() == 1) {
                                        ESUserInfoBean.ResultEntity resultEntity = obj.get(0);
                                        // The avatar loads with rounded corners, and the default
                                        // head image shows while it loads.
                                        GlideUtls.glideRound(context,resultEntity.getUserFace(),imageView);
                                        textView.setText(resultEntity.getName());
                                    }

                                }
                            }
                        });
            }
        }).start(true);
    }

    /**
     * 设置圆角名字
     * @param context
     * @param username
     * @param textView
     */
    public static void setUserCiTextrcle(Context context, String username, final TextView textView){
        final String[] name = {""};
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");

        // This is the same lookup as setUserAvatarCircle, but only the name text view is updated.
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .getUserInfoForHX(accessToken,username)
                        .map(new ApiFunction<List<ESUserInfoBean.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESUserInfoBean.ResultEntity>>() {
                            @Override
                            protected void onError(String message, int code) {
                                Log.i("获取失败了_ease_设置名字===",message +"==="+code);
                            }

                            @Override
                            protected void onSuceess(List<ESUserInfoBean.ResultEntity> obj) {
                                if (obj != null) {
                                    if (obj.size() == 1) {
                                        ESUserInfoBean.ResultEntity resultEntity = obj.get(0);
                                        textView.setText(resultEntity.getName());
                                        name[0] = resultEntity.getName();
                                    }

                                }
                            }
                        });
            }
        }).start(true);
    }

    /**
     * 设置圆角名字
     * @param context
     * @param username
     * @param textView
     */
    public static void setUserCiTextrcle(Context context, String username, final TextView textView, final CallBackStringListener listener){
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");

        // This is the same name lookup, and it also passes the name to the listener after the text
        // is set.
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .getUserInfoForHX(accessToken,username)
                        .map(new ApiFunction<List<ESUserInfoBean.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESUserInfoBean.ResultEntity>>() {
                            @Override
                            protected void onError(String message, int code) {
                                Log.i("获取失败了_ease_设置名字===",message +"==="+code);
                            }

                            @Override
                            protected void onSuceess(List<ESUserInfoBean.ResultEntity> obj) {
                                if (obj != null) {
                                    if (obj.size() == 1) {
                                        ESUserInfoBean.ResultEntity resultEntity = obj.get(0);
                                        textView.setText(resultEntity.getName());
                                        // The listener is called only on a single-match success,
                                        // never on an error or an empty result, and it must be
                                        // non-null by then.
                                        listener.callBack(resultEntity.getName());
                                    }

                                }
                            }
                        });
            }
        }).start(true);
    }

    /**--------------------------------个人设置------------------------*/
    /**
     * 判断当前用户是否免打扰 false为免打扰
     * @param context
     * @param gourpId
     * @param b
     */
    public static void setGroupNewsDisturbPF(Context context,String gourpId,boolean b){
        // The key is the group id plus "_Group", so group "g42" is stored under "g42_Group". The
        // key does not include the current user, so every account on the device shares it.
        PreferenceUtils.setPrefBoolean(context, gourpId+ "_Group", b);
    }

    /**
     * 获取用户是否免打扰的true为接受消息
     * @param context
     * @param gourpId
     * @return
     */
    public static boolean getGroupNewsDisturbPF(Context context,String gourpId){
        // The default of true means a group that was never configured still receives messages.
        boolean bol = PreferenceUtils.getPrefBoolean(context, gourpId+ "_Group", true);
        return bol;
    }


    /**
     * 判断当前用户是否免打扰 false为免打扰
     * @param context
     * @param userId
     * @param b
     */
    public static void setNewsDisturbPF(Context context,String userId,boolean b){

        // The key joins the logged-in username, "_And" and the other user's id: username "u1" and
        // id "7" give "u1_And7", so each account keeps its own setting per contact. With no stored
        // username the key starts with "_And".
        String esName = PreferenceUtils.getPrefString(context, "person_username", "");
        PreferenceUtils.setPrefBoolean(context, esName+ "_And"+userId, b);
    }

    /**
     * 获取用户是否免打扰的true为接受消息
     * @param context
     * @param userId
     * @return
     */
    public static boolean getNewsDisturbPF(Context context,String userId){
        String esName = PreferenceUtils.getPrefString(context, "person_username", "");
        // This must build the same key as setNewsDisturbPF; the default of true keeps
        // notifications on for a contact that was never set.
        boolean bol = PreferenceUtils.getPrefBoolean(context, esName+ "_And"+userId, true);
        return bol;
    }

    /**
     * 设置用户是否是enter发送消息true为按enter发送
     * @param context
     * @param b
     */
    public static void setSettingEnterStylePF(Context context,boolean b){
        // The key is "setting_enter_style" followed by the user id, which falls back to "enter" when
        // missing; for example user 7 gives "setting_enter_style7".
        String userid = PreferenceUtils.getPrefString(context, "person_userId", "enter");
        String enter = AppContent.SETTING_ENTER_STYLE;
        PreferenceUtils.setPrefBoolean(context,enter+ userid, b);
    }

    /**
     * 获取用户是否是enter发送消息true为按enter发送
     * @param context
     * @return
     */
    public static boolean getSettingEnterStylePF(Context context){
        String userid = PreferenceUtils.getPrefString(context, "person_userId", "enter");
        String enter = AppContent.SETTING_ENTER_STYLE;
        // The default of false means Enter sends messages only after the user turns it on. With no
        // stored id, the fallback "enter" makes every signed-out read share one key.
        boolean bol = PreferenceUtils.getPrefBoolean(context,enter+ userid, false);
        return bol;
    }

    /**
     * 设置通讯录是否显示手机号码
     * @param context
     * @param b
     */
    public static void setSettingShowPhoneNum(Context context,boolean b){
        String userid = PreferenceUtils.getPrefString(context, "person_userId", "enter");
        // This uses the same key scheme as the Enter setting, with the prefix
        // "setting_show_phone_num". The getter must read that same key.
        String phone = AppContent.SETTING_SHOW_PHONE_NUM;
        PreferenceUtils.setPrefBoolean(context,phone+ userid, b);
    }

    /**
     * 获取通讯录是否显示手机号码
     * @param context
     * @return
     */
    public static boolean getSettingShowPhoneNum(Context context){
        // This reads the key written by setSettingShowPhoneNum, and the default of false hides
        // phone numbers until the user enables them.
        String userid = PreferenceUtils.getPrefString(context, "person_userId", "enter");
        String phone = AppContent.SETTING_SHOW_PHONE_NUM;
        boolean bol = PreferenceUtils.getPrefBoolean(context,phone+ userid, false);
        return bol;
    }
}
