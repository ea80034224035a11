/*
 * Wraps the homework-related HTTP calls behind one process-wide instance and hands each result to
 * a callback supplied by the caller. Each fetch method reads the access token from preferences and
 * asks RJRetrofitHttp for a Retrofit instance. It then builds the call on ESHttpService, unwraps
 * the response with ApiFunction, runs the request on the io scheduler and delivers onSuceess or
 * onError on the main thread. Three of the fetch methods record their subscriber in
 * subscriberList, tagged with the caller's context and request code, so cancelRequest can later
 * cancel them by tag, or by tag plus code. Errors are passed on together with the request code,
 * while successes are passed without it.
 */
package cn.com.talrenor.fra_work.helper;

import android.content.Context;

import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.RequestBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESHomeWorkCourseBean;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkDetailBean;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkListBean;
import cn.com.talrenor.lib_utils.bean.httpbean.StateWorkStudentBean;
import cn.com.talrenor.lib_utils.bean.httpbean.StudentHomeWorkBean;
import cn.com.talrenor.lib_utils.interfaces.http.HomeWorkCourseCallBack;
import cn.com.talrenor.lib_utils.interfaces.http.HomeWorkDetailCallBack;
import cn.com.talrenor.lib_utils.interfaces.http.HomeWorkListCallBack;
import cn.com.talrenor.lib_utils.interfaces.http.StudentHomeWorkCallBack;
import cn.com.talrenor.lib_utils.interfaces.uploadfile.StateHomeWorkCallBack;
import cn.com.talrenor.lib_utils.utils.L;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 在线作业的接口帮助类
 */

public class ESWorkHelper {
    /**
     * Created lazily in getInstance, which is synchronized so that two threads cannot each create
     * an instance.
     */
    private static ESWorkHelper instance = null;
    /**
     * Requests that can be cancelled; entries are added by the registering fetch methods and
     * removed only by cancelRequest.
     */
    private List<RequestBean> subscriberList = new ArrayList<>();

    private ESWorkHelper() {
    }


    // 获取单例
    public synchronized static ESWorkHelper getInstance() {
        if (instance == null) {
            instance = new ESWorkHelper();
        }
        return instance;
    }

    /**
     * 取消该tag下的全部请求
     */
    public void cancelRequest(Object tag) {
        // The iterator's own remove lets entries be dropped during the walk; removing through the
        // list itself here would throw ConcurrentModificationException.
        Iterator<RequestBean> it = subscriberList.iterator();
        while (it.hasNext()) {
            RequestBean httpPresenter = it.next();
            // Tags are compared with equals, so passing the Context used as the tag matches every
            // registered request it started; entries whose subscriber is null are left in the
            // list.
            if (httpPresenter != null && tag.equals(httpPresenter.getTag()) && httpPresenter.getSubscriber() != null) {
                httpPresenter.getSubscriber().cancel();
                it.remove();
                L.i("请求取消成功了");
            }
        }
    }

    /**
     * 取消其中一个请求
     */
    public void cancelRequest(Object tag, int requestcode) {
        Iterator<RequestBean> it = subscriberList.iterator();
        while (it.hasNext()) {
            RequestBean httpPresenter = it.next();
            // Same match as above plus the request code, so several entries sharing both tag and
            // code are all cancelled in one call.
            if (httpPresenter != null && tag.equals(httpPresenter.getTag()) && requestcode == httpPresenter.getRequestCode() && httpPresenter.getSubscriber() != null) {
                httpPresenter.getSubscriber().cancel();
                it.remove();
                L.i("请求取消成功了");
            }
        }
    }

    /**
     * 获取作业的科目选项
     */
    public void getHomeWorkCourse(final Context context, final int requestCode, final long companyId, final long sectionId, final long semesterId, final String gradeId, final HomeWorkCourseCallBack callBack) {
        // Read once, before the Retrofit instance is ready, and captured by the callback; the
        // saved value is used when present, otherwise an empty string is passed.
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // gradeId is a String while the other three filters are long ids; all four go to
                // the service as given.
                Flowable<BaseReponseResult<List<ESHomeWorkCourseBean.ResultEntity>>> homeWorkCourse = retrofit.create(ESHttpService.class).getHomeWorkCourse(accessToken, companyId, sectionId, semesterId, gradeId);

                // This subscriber is not added to subscriberList, so neither cancelRequest
                // overload can stop it.
                homeWorkCourse.map(new ApiFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<ESHomeWorkCourseBean.ResultEntity>>() {
                    @Override
                    protected void onError(String message, int code) {
                        callBack.onError(requestCode, code, message);
                    }

                    @Override
                    protected void onSuceess(List<ESHomeWorkCourseBean.ResultEntity> data) {

                        callBack.onCousreCallBack(data);
                    }
                });

            }
        }).start();
    }

    /**
     * 获取在线测试列表数据
     */
    public void getHomeWorkList(final Context context, final int requestCode, final String zoneIds, final int pageNo, final HomeWorkListCallBack callBack) {

        // Errors carry the caller's requestCode so that one callback can tell its requests apart;
        // the success path passes only the result.
        ApiSubscriber<HomeWorkListBean.ResultEntity> apiSubscriber = new ApiSubscriber<HomeWorkListBean.ResultEntity>() {
            @Override
            protected void onError(String s, int i) {
                callBack.onError(requestCode, i, s);
            }

            @Override
            protected void onSuceess(HomeWorkListBean.ResultEntity resultEntity) {
                callBack.onHomeWorkList(resultEntity);
            }
        };

        // Not declared final, but effectively final, which is what lets the anonymous callback
        // below capture it.
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {

                // The page size is fixed at 20 and pageNo selects the page. Like the course
                // request, this subscriber is not registered, so cancelRequest does not reach it.
                retrofit.create(ESHttpService.class).getHomeworkList(accessToken, zoneIds, pageNo, 20L).map(new ApiFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(apiSubscriber);
            }
        }).start();
    }


    /**
     * 获取作业详情
     */
    public void getHomeWorkDetail(final Context context, final int requestCode, final int workId, final int zoneId, final HomeWorkDetailCallBack callBack) {
        ApiSubscriber<HomeWorkDetailBean.ResultEntity> apiSubscriber = new ApiSubscriber<HomeWorkDetailBean.ResultEntity>() {
            @Override
            protected void onError(String s, int i) {
                callBack.onError(requestCode, i, s);
            }

            @Override
            protected void onSuceess(HomeWorkDetailBean.ResultEntity resultEntity) {
                callBack.onHomeWorkDetail(resultEntity);
            }
        };
        // Registered before the request starts, so cancelRequest can find this subscriber as soon
        // as this method returns.
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestCode(requestCode);
        // The context is the tag, so calling cancelRequest with the same context cancels this call
        // along with its other registered requests.
        requestBean.setTag(context);
        requestBean.setSubscriber(apiSubscriber);
        subscriberList.add(requestBean);

        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).getHomeWorkDetail(accessToken, workId, zoneId).map(new ApiFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(apiSubscriber);
            }
        }).start();
    }


    /**
     * 获取做作业的学生列表
     *
     * @param type        1已做 2未做 3已阅 4未阅
     */
    public void getStateStudentHomeWork(final Context context, final int requestCode, final int workId, final int zoneId, final int type, final StateHomeWorkCallBack callBack) {
        // type is captured so the callback can report which of the four student lists the result
        // belongs to.
        ApiSubscriber<List<StateWorkStudentBean.ResultEntity>> apiSubscriber = new ApiSubscriber<List<StateWorkStudentBean.ResultEntity>>() {
            @Override
            protected void onError(String s, int i) {
                callBack.onError(requestCode, i, s);
            }

            @Override
            protected void onSuceess(List<StateWorkStudentBean.ResultEntity> resultEntities) {
                callBack.onStudentHomeWorkState(type, resultEntities);
            }
        };

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestCode(requestCode);
        requestBean.setTag(context);
        requestBean.setSubscriber(apiSubscriber);
        subscriberList.add(requestBean);

        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");

        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            // Holds the call chosen by type; as a field of the callback, any branch can assign it
            // before the shared subscribe below.
            private Flowable<BaseReponseResult<List<StateWorkStudentBean.ResultEntity>>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);

                // Maps type to an endpoint: 1 done, 2 not done, 3 read, 4 not read, matching the
                // parameter description above.
                if (type == 1) {
                    flowable = esHttpService.getDoWorkStudentList(accessToken, workId, zoneId);
                } else if (type == 2) {
                    flowable = esHttpService.getunDoWorkStudentList(accessToken, workId, zoneId);
                } else if (type == 3) {
                    flowable = esHttpService.getReadWorkStudentList(accessToken, workId, zoneId);
                } else {
                    if (type == 4) {
                        flowable = esHttpService.getunReadWorkStudentList(accessToken, workId, zoneId);
                    }
                }
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(apiSubscriber);
            }
        }).start();
    }


    /**
     * Fetches the homework record of one student for one workId; the request is registered for
     * cancellation under the caller's context and requestCode.
     */
    public void getStudentHomeWork(final Context context, final int requestCode, final int workId, final int studentId, final StudentHomeWorkCallBack callBack) {
        ApiSubscriber<StudentHomeWorkBean.ResultEntity> apiSubscriber = new ApiSubscriber<StudentHomeWorkBean.ResultEntity>() {
            @Override
            protected void onError(String s, int i) {

                callBack.onError(requestCode, i, s);
            }

            @Override
            protected void onSuceess(StudentHomeWorkBean.ResultEntity studentBean) {

                callBack.onStudentHomeWork(studentBean);
            }
        };
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestCode(requestCode);
        requestBean.setTag(context);
        requestBean.setSubscriber(apiSubscriber);
        subscriberList.add(requestBean);

        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");

        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Same pipeline as getHomeWorkDetail, but keyed by studentId instead of zoneId.
                retrofit.create(ESHttpService.class).getSutdentHomeWork(accessToken, workId, studentId).map(new ApiFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(apiSubscriber);
            }
        }).start();
    }
}
