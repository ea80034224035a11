/*
 * A single shared helper that fetches timetable and semester data for the signed-in user. Each
 * public method follows the same steps. It reads the stored "accessToken", defaulting to an empty
 * string. It gets a Retrofit instance through RJRetrofitHttp.load with the HttpContent base
 * address and calls one ESHttpService endpoint. The response is unwrapped with ApiFunction, and
 * the work runs on the io scheduler. Results are delivered on the Android main thread, so
 * callbacks may touch views directly. Failures go to the caller's onError, tagged with the
 * requestCode it supplied.
 */
package cn.com.talrenor.fra_work.activity.schedule;

import android.content.Context;

import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.bean.httpbean.ESSchedulesSemesterBean;
import cn.com.talrenor.lib_utils.bean.httpbean.LessonTableBean;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

public class ScheduleHelper {
    private ScheduleHelper() {
    }

    private static ScheduleHelper instance = null;

    /**
     * Synchronized lazy creation ensures only one instance exists even when first called from
     * several threads.
     */
    public static synchronized ScheduleHelper getInstance() {
        if (instance == null)
            instance = new ScheduleHelper();
        return instance;
    }

    /**
     * Loads the default lesson table, with no week or semester given, and passes the entries to
     * onSucessTable.
     */
    public void getScheduleTable(Context context, final int requestCode, final ScheduleCallBack<LessonTableBean.ResultEntity> callBack) {
        // The token is read fresh on every call, so a later login is picked up; a missing token is
        // sent as an empty string.
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // The service proxy and request chain are built only inside callBack, once the
                // loader supplies a Retrofit instance.
                ESHttpService service = retrofit.create(ESHttpService.class);
                // ApiFunction converts the raw response into the list type that the ApiSubscriber
                // below is typed for.
                service.getLessonTable(accessToken)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<LessonTableBean.ResultEntity>>() {
                            @Override
                            protected void onError(String s, int i) {
                                // The subscriber reports (message, code), but the callback expects
                                // (requestCode, code, message), so the arguments are reordered
                                // here.
                                callBack.onError(requestCode, i, s);
                            }

                            @Override
                            protected void onSuceess(List<LessonTableBean.ResultEntity> resultEntities) {
                                callBack.onSucessTable(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * Same flow as the no-argument overload, but asks the endpoint for the given week number and
     * semester id. ScheduleActivity uses it after a week is picked.
     */
    public void getScheduleTable(Context context, final int weekNum, final int semesterId, final int requestCode, final ScheduleCallBack<LessonTableBean.ResultEntity> callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService service = retrofit.create(ESHttpService.class);
                service.getLessonTable(accessToken, weekNum, semesterId)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<LessonTableBean.ResultEntity>>() {
                            @Override
                            protected void onError(String s, int i) {
                                callBack.onError(requestCode, i, s);
                            }

                            @Override
                            protected void onSuceess(List<LessonTableBean.ResultEntity> resultEntities) {
                                callBack.onSucessTable(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * Fetches every semester and hands the list to onSucessSemester. Errors carry the requestCode
     * so a caller running several requests can tell them apart.
     */
    public void getAllSemester(Context context, final int requestCode, final AllSemesterCallBack<ESSchedulesSemesterBean.ResultEntity> callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService service = retrofit.create(ESHttpService.class);
                service.getSemesterList(accessToken)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESSchedulesSemesterBean.ResultEntity>>() {
                            @Override
                            protected void onError(String s, int i) {
                                callBack.onError(requestCode, i, s);
                            }

                            @Override
                            protected void onSuceess(List<ESSchedulesSemesterBean.ResultEntity> resultEntities) {
                                callBack.onSucessSemester(resultEntities);
                            }
                        });
            }
        }).start();
    }
}
