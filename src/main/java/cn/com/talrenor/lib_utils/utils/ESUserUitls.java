/*
 * Fills user widgets from a remote user-info lookup, and answers a friendship check from the local
 * contact list. The two display methods read the saved access token from preferences and build a
 * Retrofit client through RJRetrofitHttp with the shared HTTP header. They request the user by
 * name on an IO thread and handle the result on the main thread, so views are touched only there.
 * A result is applied only when exactly one entry comes back. isFriends is synchronous and depends
 * only on DemoHelper's contact map.
 */
package cn.com.talrenor.lib_utils.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.easemanager.DemoHelper;

import com.hyphenate.easeui.ESHttpService;
import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.GlideUtls;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

public class ESUserUitls {


    /**
     * 设置加载圆形用户头像
     * @param context  上下文
     * @param username  要设置用户名
     * @param imageView  头像图片控件
     * @param textView  用户名显示控件
     */
    public static void setUserAvatarCircle(final Context context, final String username, final ImageView imageView, final TextView textView){
        // Without a saved token, an empty string is sent as the token.
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // ApiFunction turns the response bean into the list of ResultEntity that the
                // subscriber receives.
                retrofit.create(ESHttpService.class).getUserInfoForHX(accessToken, username)
                        .map(new ApiFunction<ESUserInfoBean>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESUserInfoBean.ResultEntity>>() {
                            @Override
                            protected void onError(String s, int i) {
                                Log.i("获取失败了_设置头像===", s + "===" + i);
                                // On failure glideRound is given an empty path for the avatar, and
                                // the name text is left as it was.
                                GlideUtls.glideRound(context,"",imageView);
                            }

                            @Override
                            protected void onSuceess(List<ESUserInfoBean.ResultEntity> resultEntities) {
                                // Zero matches, several matches or a null list leave both the
                                // avatar and the name unchanged.
                                if(resultEntities!= null&&resultEntities.size()==1){
                                    ESUserInfoBean.ResultEntity resultEntity = resultEntities.get(0);
                                    GlideUtls.glideRound(context,resultEntity.getUserFace(),imageView);
                                    textView.setText(resultEntity.getName());

                                }
                            }
                        });
            }
        }).start(true);

    }
    /**
     * Same lookup as setUserAvatarCircle, but only the display name is applied.
     */
    public static void setUserCiTextrcle(final Context context, final String username, final TextView textView){
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).getUserInfoForHX(accessToken, username)
                        .map(new ApiFunction<ESUserInfoBean>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESUserInfoBean.ResultEntity>>() {
                            @Override
                            protected void onError(String s, int i) {
                                // Failure is only logged, so the text view keeps its previous
                                // text.
                                Log.i("获取失败了===", s + "===" + i);

                            }

                            @Override
                            protected void onSuceess(List<ESUserInfoBean.ResultEntity> resultEntities) {
                                if(resultEntities!= null&&resultEntities.size()==1){
                                    ESUserInfoBean.ResultEntity resultEntity = resultEntities.get(0);
                                    textView.setText(resultEntity.getName());

                                }
                            }
                        });
            }
        }).start(true);
    }

    /**
     * 判断用户与当前登录用户是否是好友关系
     * @param usernameES  用户名
     * @return   true 是好友关系
     */
    public static boolean isFriends(String usernameES) {
        boolean isfriend=false;
        Map<String, EaseUser> contactList = DemoHelper.getInstance().getContactList();
        // A Hashtable is cloned so that the lookup runs on a snapshot copy rather than the shared
        // map; other Map types are queried directly.
        if (contactList instanceof Hashtable<?, ?>) {
            contactList = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) contactList).clone();
        }
        // The map is keyed by user name, so the result is true exactly when the name is a key.
        if(contactList.containsKey(usernameES)){
            isfriend=true;
        }

        return isfriend;
    }

}
