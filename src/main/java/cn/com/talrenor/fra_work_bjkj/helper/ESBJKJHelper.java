/*
 * Sends the app's class-related HTTP requests through Retrofit and RxJava and hands the results to
 * caller-supplied callback interfaces. The data covers teacher classes, contacts, photos, albums,
 * activities, comments, files, honors, schedules, semesters, message boards and permissions. Each
 * public method follows one path: it reads the access token from preferences, obtains a Retrofit
 * from RJRetrofitHttp.load, builds the service interface and calls one endpoint. The resulting
 * Flowable runs on the io scheduler and its result or error reaches the callback on the Android
 * main thread, with requestCode echoed on failure. Three methods also record their subscriber in a
 * shared list, so cancelRequest can later cancel them by tag.
 */
package cn.com.talrenor.fra_work_bjkj.helper;

import android.content.Context;

import cn.com.talrenor.fra_work_bjkj.ESHttpBJKJService;
import cn.com.talrenor.fra_work_bjkj.activity.schedule.AllSemesterCallBack;
import cn.com.talrenor.fra_work_bjkj.activity.schedule.ScheduleCallBack;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.AlbumListBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.AllClazzListBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjClassActivityListBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjClazzInfoBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjPhotosFiveBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzActivityDetailBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzHonorBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzPersonBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CommentFileBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CommentResultBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CommonCommentBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CooperatePermessionListBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.GetPhotosForAlbumBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.MessageBoardListBen;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.SelectTeacherClazzBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.TXLBean;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.AlbumListCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.AllClazzInfoCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.BjkjClassActivityListCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.BjkjClazzInfoCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzActivityCommentListener;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzActivityDetailCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzFileCommentListCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzFileListCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzFileSaveCommentCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzHonorListCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzPersonCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.CommentResultListener;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.CooperatePermessionCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.DeleteMessageBoradCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.FileExtensionCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.MessageBoardListCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.PermessionUserListCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.PhotosFiveCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.PhotosListCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.SaveMessageBoradCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.TXLCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.TeacherClazzCallBack;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.RequestBean;
import cn.com.talrenor.lib_utils.bean.httpbean.BJKJScheculerBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESSchedulesSemesterBean;
import cn.com.talrenor.lib_utils.bean.httpbean.PermessionUserListBean;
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
 * One shared instance serves every screen. Its only mutable state is subscriberList, so a single
 * object can run many independent requests that differ only in the callback and requestCode each
 * caller passes.
 */
public class ESBJKJHelper {
    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private ESBJKJHelper() {
    }
    private static ESBJKJHelper instance = null;
    /**
     * Creates the instance lazily on the first call. The method is synchronized so that two
     * threads racing on that first call cannot each build their own copy.
     */
    public static synchronized ESBJKJHelper getInstance() {
        if (instance == null)
            instance = new ESBJKJHelper();
        return instance;
    }
    /**
     * Holds the RequestBean entries registered by getCooperatePermessionList,
     * getPermessionUserList and getFileExtension; no other method adds to it. Entries leave it
     * only through cancelRequest, so they stay here even after their request has finished.
     */
    private List<RequestBean> subscriberList =new ArrayList<>();

    /**
     * Cancels and forgets every registered request whose RequestBean tag equals the given tag. The
     * tag must be non-null, because equals is called on it and a null tag would throw
     * NullPointerException at the first non-null entry.
     */
    public void cancelRequest(int requestCode,Object tag){
        // An explicit Iterator is used so entries can be dropped during the walk with
        // iterator.remove. Removing through the list itself inside the loop would raise
        // ConcurrentModificationException.
        Iterator<RequestBean> iterator=subscriberList.iterator();
        while (iterator.hasNext()){
            RequestBean requestBean=iterator.next();
            if (requestBean!=null){
                //判断是否为这个界面的界面则取消
                if ((tag.equals(requestBean.getTag()))){
                    // An entry whose subscriber is null is left in the list untouched. Only
                    // entries that were actually cancelled are removed.
                    if (requestBean.getSubscriber()!=null){
                        requestBean.getSubscriber().cancel();
                        iterator.remove();
                        L.i("请求取消成功了");
                    }
                }
            }
        }
    }
     /**
      * Fetches the classes tied to the stored access token. The token is the only input sent, and
      * the unwrapped ResultEntity reaches onTeacherClazzBack.
      */
     public void getTeacherClazz(final Context context, int requestCode, final TeacherClazzCallBack callBack) {
        // The token is read from preferences on every call rather than cached in this singleton,
        // so a token saved later is picked up. An empty string is sent when none was stored.
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        // load receives the request headers from HttpContent plus a callback, and the chain ends
        // with start(). The Retrofit handed to callBack is where the service interface is created
        // and the call is issued.
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                 // retrofit.create returns an implementation of the ESHttpBJKJService interface.
                 // Its methods return Flowables that perform the HTTP call once subscribed.
                 ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                 Flowable<BaseReponseResult<SelectTeacherClazzBean.ResultEntity>> flowable = esHttpService.getTeacherClazz(accessToken);
                 // The generic types force ApiFunction to turn each BaseReponseResult<T> into the
                 // T the subscriber expects. subscribeOn(io) keeps the network work off the main
                 // thread, and observeOn(mainThread) makes both onError and onSuceess run on the
                 // Android main thread, where views may be touched.
                 flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new ApiSubscriber<SelectTeacherClazzBean.ResultEntity >() {

                             @Override
                             protected void onError(String message, int code) {
                                 // requestCode is never sent to the server. It is only echoed back
                                 // here, so a caller that shares one callback across several
                                 // requests can tell which one failed.
                                 callBack.onError(requestCode, code, message);

                             }

                             @Override
                             protected void onSuceess(SelectTeacherClazzBean.ResultEntity resultEntities) {
                                 callBack.onTeacherClazzBack(resultEntities);
                             }
                         });
             }
        }).start();
    }

    /**
     * Loads the contact list for one class, scoped by company, semester, section, grade and class
     * ids. All five are sent in that order, and the unwrapped result goes to onTXLCallBack.
     */
    public void getTXLData(final Context context, int requestCode,final int companyId,final int semesterId,final int sectionId,final int gradeId,
                           final int classId, final TXLCallBack  callBack ) {
        // Logs the five ids each followed by "!!"; ids 1, 2, 3, 4, 5 would log as 1!!2!!3!!4!!5!!.
        L.i("获取通讯录参数==",companyId+"!!"+semesterId+"!!"+sectionId+"!!"+gradeId+"!!"+classId+"!!");
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                Flowable<BaseReponseResult<TXLBean.ResultEntity>> flowable = esHttpService.getTXLData(accessToken,companyId,semesterId,sectionId,gradeId,classId);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<TXLBean.ResultEntity >() {

                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(TXLBean.ResultEntity resultEntity) {
                                callBack.onTXLCallBack(resultEntity);
                            }
                        });
            }
        }).start();
    }




    /**
     * Requests a list of BjkjPhotosFiveBean entries for one zone. The unwrapped list is passed to
     * callBackFivePhotos.
     */
    public void getFivePhotos(final Context context, int requestCode,final int zoneId,final PhotosFiveCallBack callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        if (accessToken==null){
            callBack.onError(requestCode, -1, "令牌为空请退出重新刷新");
        }

        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                // Only the token and zoneId are sent, so the number of photos returned is decided
                // entirely by the server.
                Flowable<BaseReponseResult<List<BjkjPhotosFiveBean.ResultEntity>>> flowable = esHttpService.getFivePhotos(accessToken,zoneId);

                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<BjkjPhotosFiveBean.ResultEntity >>() {

                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(List<BjkjPhotosFiveBean.ResultEntity> resultEntities) {
                                callBack.callBackFivePhotos(resultEntities);
                            }
                        });
            }
        }).start();
    }



    /**
     * Pages through the class activities of a zone. Unlike the list calls that fix 20 per page,
     * the caller chooses pageSize here. The service receives zoneId, pageNo, pageSize in that
     * order, which differs from this method's parameter order.
     */
    public void getClassActivityList(final Context context, final int pageNo,final int pageSize, int requestCode, final int zoneId, final BjkjClassActivityListCallBack classActivityListCallBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                // Keep this argument order in step with the service declaration. Swapping pageNo
                // and pageSize would still compile, because both are ints.
                Flowable<BaseReponseResult<BjkjClassActivityListBean.ResultEntity>> flowable = esHttpService.getClassActivityList(accessToken,zoneId,pageNo,pageSize);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BjkjClassActivityListBean.ResultEntity >() {

                            @Override
                            protected void onError(String message, int code) {
                                classActivityListCallBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(BjkjClassActivityListBean.ResultEntity resultEntity) {
                                classActivityListCallBack.onClazzActivityList(resultEntity);
                            }
                        });
            }
        }).start();
    }

    /**
     * Fetches the album list of a zone. isContainClass is forwarded unchanged as a boolean flag,
     * and the resulting list goes to albumListCallBack.
     */
    public void getAlbums(final Context context, int requestCode,final int zoneId,final boolean isContainClass,final AlbumListCallBack callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                Flowable<BaseReponseResult<List<AlbumListBean.ResultEntity>>> flowable = esHttpService.getAlbumList(accessToken,zoneId,isContainClass);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<AlbumListBean.ResultEntity >>() {

                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(List<AlbumListBean.ResultEntity> resultEntities) {
                                callBack.albumListCallBack(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * Loads one page of photos from an album. Only pageNo is sent for paging, with no page size.
     * The service takes albumId, pageNo, zoneId, while this method lists pageNo before albumId and
     * zoneId.
     */
    public void getPhotosForAlbums(final Context context,final int pageNo, int requestCode,final int albumId, final int zoneId, final PhotosListCallBack callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                // All three ids are ints, so a wrong order here would compile silently. The order
                // must match getPhotosForAlbum as declared in the service.
                Flowable<BaseReponseResult<GetPhotosForAlbumBean.ResultEntity>> flowable = esHttpService.getPhotosForAlbum(accessToken,albumId,pageNo,zoneId);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<GetPhotosForAlbumBean.ResultEntity >() {

                            @Override
                            protected void onError(String message, int code) {
                                 callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(GetPhotosForAlbumBean.ResultEntity resultEntities) {
                                callBack.onPhotosListCallBack(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * Fetches the detail of one class activity by activityId and passes the unwrapped entity to
     * onDetailCallBack.
     */
    public void getClazzDetail(final Context context, int requestCode,final int activityId,final ClazzActivityDetailCallBack callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                Flowable<BaseReponseResult<ClazzActivityDetailBean.ResultEntity>> flowable = esHttpService.getClazzActivityDetail(accessToken,activityId);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ClazzActivityDetailBean.ResultEntity >() {

                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(ClazzActivityDetailBean.ResultEntity resultEntities) {
                                callBack.onDetailCallBack(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * Loads the comments of one activity, using lastId as the paging key passed to the server. The
     * ResultEntity goes to onCommentCallBack.
     */
    public void getClazzActivityComment(final Context context, int requestCode,
                                        final int activityId,final int lastId, final ClazzActivityCommentListener callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            // The Flowable is a field of the anonymous callback, so that either branch below can
            // assign it before the shared subscribe chain runs.
            private Flowable<BaseReponseResult<CommonCommentBean.ResultEntity>> flowable;
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                // When lastId is 0 the argument is a long literal zero; otherwise the int lastId
                // is passed. The compile-time argument type therefore differs between the
                // branches, and Java resolves each call against the service's overloads by that
                // type.
                if (lastId==0){
                    flowable = esHttpService.getClazzActivityComment(accessToken, activityId,(long) 0);
                }else {
                    flowable = esHttpService.getClazzActivityComment(accessToken, activityId, lastId);
                }
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<CommonCommentBean.ResultEntity >() {

                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(CommonCommentBean.ResultEntity resultEntity) {
                                callBack.onCommentCallBack(resultEntity);
                            }
                        });
            }
        }).start();
    }

    /**
     * Posts a comment on an activity, with type deciding which fields are sent. position is never
     * sent to the server; it is only handed back with the result.
     */
    public void makeCommentActivity(final int position, final Context context, int requestCode,final String content,final int type, final long replyId,final int activityId,final long replySourceId, final CommentResultListener callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<CommentResultBean.ResultEntity>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                // Type 1 sends only content, type and activityId, so replyId and replySourceId are
                // not transmitted. Any other type, for example 2, also sends them, in the order
                // replyId, activityId, replySourceId.
                if (type==1){
                  flowable = esHttpService.replyComment(accessToken,content,type,activityId);
                }else {
                  flowable = esHttpService.replyComment(accessToken,content,type,replyId,activityId,replySourceId);
                }
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<CommentResultBean.ResultEntity >() {

                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(CommentResultBean.ResultEntity resultEntity) {
                                // The listener receives the server's ResultEntity together with
                                // the caller's original position, unchanged.
                                callBack.onCommentResultCallBack(resultEntity,position);
                            }
                        });
            }
        }).start();
    }

    /**
     * Fetches the information of one class by classId and hands the unwrapped entity to
     * onClazzInfoBack.
     */
    public void getClazzInfo(final Context context, int requestCode,final int classId,final BjkjClazzInfoCallBack callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                Flowable<BaseReponseResult<BjkjClazzInfoBean.ResultEntity>> flowable = esHttpService.getClazzInfo(accessToken, classId);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BjkjClazzInfoBean.ResultEntity>() {

                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(BjkjClazzInfoBean.ResultEntity resultEntity) {
                                callBack.onClazzInfoBack(resultEntity);
                            }
                        });
            }
        }).start();

    }

    /**
     * Fetches the member list of one class and passes its ResultEntity to onClazzPersonCallBack.
     */
    public void getClazzPersonList(final Context context, int requestCode,final int classId, final ClazzPersonCallBack callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
       RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                Flowable<BaseReponseResult<ClazzPersonBean.ResultEntity>> flowable = esHttpService.getClazzPerson(accessToken,classId);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ClazzPersonBean.ResultEntity>() {

                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(ClazzPersonBean.ResultEntity resultEntities) {
                                callBack.onClazzPersonCallBack(resultEntities);
                            }
                        });
            }
        }).start();
    }

   /**
    * Loads one page of 20 class files, choosing among five service endpoints from keyword,
    * courseId and categoryId. classId is a long here, unlike the int class ids taken by most other
    * methods.
    */
   public void getClazzFileList(final Context context, int requestCode, final long classId, final int courseId, final int categoryId
           , final int pageNo, final String keyword, final ClazzFileListCallBack callBack) {
       final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
       RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
           // Declared as a field of the callback so that every branch below can assign it before
           // the common subscribe.
           private Flowable<BaseReponseResult<ClazzFileListBean.ResultEntity>> flowable;
           @Override
           public void callBack(Retrofit retrofit) {
               ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
               // Any non-null keyword, even an empty one, selects the search endpoint, and
               // courseId and categoryId are then not sent. A null keyword browses using the
               // filters instead.
               if (keyword==null){
                   // Zero means no filter. With courseId 5 and categoryId 0 the course endpoint is
                   // used; with 0 and 7, the category endpoint; with 5 and 7, both filters; with 0
                   // and 0, the unfiltered list. Negative values count as set, because only != 0
                   // is tested.
                   if (courseId!=0&&categoryId!=0){
                       //如果两个都有值则按照两个条件进行查询
                       flowable = esHttpService.getClazzFileList(accessToken,classId,courseId,categoryId,pageNo,20);
                   }else if (courseId!=0&&categoryId==0){
                       flowable = esHttpService.getClazzFileListCourse(accessToken,classId,courseId,pageNo,20);
                   }else if (categoryId!=0&&courseId==0){
                       flowable = esHttpService.getClazzFileListCategory(accessToken, classId, categoryId,pageNo,20);
                   }else {
                       flowable = esHttpService.getClazzFileListAll(accessToken,classId,pageNo,20);
                   }
               }else {
                   flowable = esHttpService.getClazzFileListForSearch(accessToken, classId, keyword, pageNo, 20);
               }
               flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new ApiSubscriber<ClazzFileListBean.ResultEntity>() {

                           @Override
                           protected void onError(String message, int code) {
                               callBack.onError(requestCode, code, message);

                           }

                           @Override
                           protected void onSuceess(ClazzFileListBean.ResultEntity resultEntity) {
                               callBack.onClazzFileListBack(resultEntity);
                           }
                       });
           }
       }).start();
   }

    /**
     * Loads one page of 20 honors of a class, filtered by type. The service receives classId,
     * type, pageNo and the page size in that order, not in this method's parameter order.
     */
    public void getClazzHonorList(final Context context,int requestCode,final int classId,final int pageNo, final int type, final ClazzHonorListCallBack callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                Flowable<BaseReponseResult<ClazzHonorBean.ResultEntity>> flowable = esHttpService.getClazzHonor(accessToken, classId,type, pageNo, 20);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ClazzHonorBean.ResultEntity>() {

                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(ClazzHonorBean.ResultEntity resultEntity) {
                                callBack.onClazzHonorCallBack(resultEntity);
                            }
                        });
            }
        }).start();
    }

   /*
    获取图片的评论
     */
    public void getClazzPhotosComment(final Context context, int requestCode,
                                        final int photoId,final int lastId, final ClazzActivityCommentListener callBack) {
        // Works like getClazzActivityComment but is keyed by photoId against the photo comment
        // endpoint. Results reach the same ClazzActivityCommentListener.onCommentCallBack, so one
        // listener type serves both activity and photo comments.
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<CommonCommentBean.ResultEntity>> flowable;
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                // As with activity comments, a lastId of 0 goes as a long zero and any other value
                // as the int lastId.
                if (lastId==0){
                    flowable = esHttpService.getClazzPhotosComment(accessToken, photoId,(long) 0);
                }else {
                    flowable = esHttpService.getClazzPhotosComment(accessToken, photoId, lastId);
                }
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<CommonCommentBean.ResultEntity >() {

                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(CommonCommentBean.ResultEntity resultEntity) {
                                callBack.onCommentCallBack(resultEntity);
                            }
                        });
            }
        }).start();
    }

    /*
    发送照片评论
     */
    public void makeCommentPhotos(final int position, final Context context, int requestCode,final String content,final int type, final long replyId,final int photoId,final long replySourceId, final CommentResultListener callBack) {
        // Posts a comment on a photo and returns the caller's position untouched alongside the
        // server's result.
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<CommentResultBean.ResultEntity>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                // Type 1 sends content, type and photoId only. Other types add replyId and
                // replySourceId around photoId, mirroring the activity version.
                if (type==1){
                    flowable = esHttpService.replyPhotosComment(accessToken,content,type,photoId);
                }else {
                    flowable = esHttpService.replyPhotosComment(accessToken,content,type,replyId,photoId,replySourceId);
                }
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<CommentResultBean.ResultEntity >() {

                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(CommentResultBean.ResultEntity resultEntity) {
                                callBack.onCommentResultCallBack(resultEntity,position);
                            }
                        });
            }
        }).start();
    }

    /**
     * 获取班级文件的评论
     */
    public void getClazzFileCommentList(final Context context, int requestCode,final int pageNo,final int resourceId, final ClazzFileCommentListCallBack callBack) {
        // Fetches one page of 20 comments on a file resource. The service receives resourceId
        // before pageNo, although pageNo comes first in this method's parameters.
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                // Because pageNo and resourceId are both ints, swapping them here would compile
                // and query the wrong resource.
                Flowable<BaseReponseResult<CommentFileBean.ResultEntity>> flowable=esHttpService.getFileCommentList(accessToken,resourceId,pageNo,20);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<CommentFileBean.ResultEntity >() {

                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(CommentFileBean.ResultEntity resultEntity) {
                                callBack.onCommentListCallBack(resultEntity);
                            }
                        });
            }
        }).start();
    }

    /**
     * 保存评论
     */
    public void saveCommentClazzFile(final Context context, int requestCode,final int zoneId,final int resourceId,final String content,final int type, final ClazzFileSaveCommentCallBack callBack) {
        // Posts a comment on a file resource within a zone. zoneId, resourceId, content and type
        // are all sent.
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                Flowable<BaseReponseResult> flowable=esHttpService.saveFileComment(accessToken,zoneId,resourceId,content,type);
                // No ApiFunction map is applied: the subscriber is typed BaseReponseResult and
                // receives the whole response, so onSaveComment gets the raw response rather than
                // an unwrapped payload.
                flowable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {

                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                callBack.onSaveComment(result);
                            }
                        });
            }
        }).start();
    }


    /**
     * Fetches the lesson table of a class as a list through getLessonTable and passes it to
     * onSucessTable. The generic ScheduleCallBack is fixed here to BJKJScheculerBean.ResultEntity.
     */
    public void getScheduleTable(final Context context, int requestCode, int clazzId,final ScheduleCallBack<BJKJScheculerBean.ResultEntity> callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                // clazzId is not declared final, but the anonymous class can capture it because it
                // is never reassigned, which makes it effectively final.
                Flowable<BaseReponseResult<List<BJKJScheculerBean.ResultEntity>>> flowable = esHttpService.getLessonTable(accessToken,clazzId);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<BJKJScheculerBean.ResultEntity>>() {
                            @Override
                            protected void onError(String message, int code) {

                                callBack.onError(requestCode, code, message);
                            }

                            @Override
                            protected void onSuceess(List<BJKJScheculerBean.ResultEntity> resultEntities) {
                                callBack.onSucessTable(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * Lists the semesters, with only the token as input. The list reaches onSucessSemester.
     */
    public void getAllSemester(final Context context, int requestCode, final AllSemesterCallBack<ESSchedulesSemesterBean.ResultEntity> callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Unlike the other methods here, this one creates the library's ESHttpService
                // rather than ESHttpBJKJService, so the semester endpoint is declared in the
                // lib_utils interface.
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                Flowable<BaseReponseResult<List<ESSchedulesSemesterBean.ResultEntity>>> flowable = esHttpService.getSemesterList(accessToken);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESSchedulesSemesterBean.ResultEntity>>() {
                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);
                            }

                            @Override
                            protected void onSuceess(List<ESSchedulesSemesterBean.ResultEntity> resultEntities) {
                                callBack.onSucessSemester(resultEntities);
                            }
                        });
            }
        }).start();
    }


    /**
     * Fetches the full class list, with only the token as input, and passes the resulting list to
     * onAllClazzCallBack.
     */
    public void getAllClazz(final Context context, int requestCode, final AllClazzInfoCallBack callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                Flowable<BaseReponseResult<List<AllClazzListBean.ResultEntity>>> flowable = esHttpService.getAllClazz(accessToken);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<AllClazzListBean.ResultEntity>>() {
                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);
                            }

                            @Override
                            protected void onSuceess(List<AllClazzListBean.ResultEntity> resultEntities) {
                                callBack.onAllClazzCallBack(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * Loads one page of 20 message-board entries for a zone. The parameters are not final, but the
     * anonymous classes capture them because none is reassigned.
     */
    public void getMessageBoardList(Context context, int requestCode, int zoneId, int pageNo, MessageBoardListCallBack callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                Flowable<BaseReponseResult<MessageBoardListBen.ResultEntity>> flowable = esHttpService.getMessageBoardList(accessToken, zoneId, pageNo, 20);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<MessageBoardListBen.ResultEntity>() {
                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(MessageBoardListBen.ResultEntity resultEntities) {
                                callBack.onMessageBoardList(resultEntities);
                            }
                        });
            }
        }).start();
    }

    //保存留言(一级留言)
    public void saveNewMessageBoard(int position, Context context, int requestCode, int zoneId, String content, SaveMessageBoradCallBack callBack) {
        // Logs zoneId and the message text on separate lines before the request is built.
        L.i("留言参数==", "zoneId=" + zoneId + "\n" + "content=" + content);
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                // The trailing literal 1 is sent with every new top-level message and is the same
                // value later reported to onSaveMessage as the type.
                Flowable<BaseReponseResult<Integer>> flowable = esHttpService.saveNewMessageBoard(accessToken, zoneId, content, 1);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);
                            }

                            // The server's Integer result is reported with position -1, reply id
                            // 0, and null user id and name. The callback receives these fixed
                            // values for every new top-level message.
                            @Override
                            protected void onSuceess(Integer resultEntities) {
                                //type-1是一级留言，2是回复留言
                                callBack.onSaveMessage(resultEntities, 1, content, -1, 0, null, null);
                            }
                        });
            }
        }).start();
    }

    //二级回复留言
    public void saveReplyMessageBoard(String name, String userId, int position, Context context, int requestCode, int zoneId, String content, int replyId, int authority, SaveMessageBoradCallBack callBack) {
        // Posts a reply to message replyId in a zone. Only the token, zoneId, content and replyId
        // are sent; name, userId and position stay local and are handed back with the result.
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                Flowable<BaseReponseResult<Integer>> flowable = esHttpService.saveReplyMessageBoard(accessToken, zoneId, content, replyId);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(Integer resultEntities) {
                                // The type argument is 2 here and 1 in saveNewMessageBoard, which
                                // lets one SaveMessageBoradCallBack tell the two kinds of save
                                // apart.
                                callBack.onSaveMessage(resultEntities, 2, content, position, replyId, userId, name);
                            }
                        });
            }
        }).start();
    }

    /**
     * Deletes a message or a reply, chosen by type, and reports success only when the response
     * code is 1.
     */
    public void deleteMessageBoard(int position, Context context, int requestCode, int zoneId, int messageId, int type, DeleteMessageBoradCallBack callBack) {
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                // The service receives messageId before zoneId, the reverse of this method's
                // parameter order.
                Flowable<BaseReponseResult> flowable = esHttpService.deleteMessageOrReply(accessToken, messageId, zoneId, type);
                // The raw BaseReponseResult is subscribed to without ApiFunction, so its code can
                // be checked in onSuceess below.
                flowable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String message, int code) {
                                callBack.onError(requestCode, code, message);

                            }

                            @Override
                            protected void onSuceess(BaseReponseResult resultEntities) {
                                // A code of 1 is treated as success, and the callback gets back
                                // messageId, type and position. Any other code is routed to
                                // onError with the server's code and message; a response with code
                                // 0, for example, becomes onError(requestCode, 0, msg).
                                if (resultEntities.getCode() == 1) {
                                    callBack.deleteMessageBoard(messageId, type, position);
                                } else {
                                    callBack.onError(requestCode, resultEntities.getCode(), resultEntities.getMsg());
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Builds the subscriber before starting the request and registers it in subscriberList. That
     * registration is what lets cancelRequest reach this request later.
     */
    public void getCooperatePermessionList(Context context, int requestCode, final CooperatePermessionCallBack callBack) {
        ApiSubscriber<List<CooperatePermessionListBean.ResultEntity>> apiSubscriber = new ApiSubscriber<List<CooperatePermessionListBean.ResultEntity>>() {

            @Override
            protected void onError(String message, int code) {
                callBack.onError(requestCode, code, message);
            }

            @Override
            protected void onSuceess(List<CooperatePermessionListBean.ResultEntity> resultEntities) {
                callBack.onPermessionList(resultEntities);
            }

        };
        // The context is stored in the RequestBean with the subscriber. cancelRequest compares its
        // tag argument against what this bean reports through getTag.
        RequestBean bean = new RequestBean(context, apiSubscriber);
        subscriberList.add(bean);
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                Flowable<BaseReponseResult<List<CooperatePermessionListBean.ResultEntity>>> flowable = esHttpService.getCooperatePermession(accessToken);
                // Subscribing the pre-built apiSubscriber, rather than a new one, ties the running
                // request to the RequestBean registered above.
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(apiSubscriber);
            }
        }).start();
    }

    /**
     * Fetches the users with permissions in a class. Failures never reach an onError method; the
     * callback receives onPermessionUserList(null) instead, so null is its only failure signal.
     */
    public void getPermessionUserList(Context context, int requestCode, int clazzId, final PermessionUserListCallBack callBack) {
        // Logs the requested clazzId before the subscriber is built.
        L.i("clazzId==", "" + clazzId);
        ApiSubscriber<List<PermessionUserListBean.ResultEntity>> apiSubscriber = new ApiSubscriber<List<PermessionUserListBean.ResultEntity>>() {
            @Override
            protected void onError(String message, int code) {
                callBack.onPermessionUserList(null);
            }

            @Override
            protected void onSuceess(List<PermessionUserListBean.ResultEntity> resultEntities) {
                callBack.onPermessionUserList(resultEntities);
            }
        };
        // Registered the same way as in getCooperatePermessionList, so this request can also be
        // cancelled by tag through cancelRequest.
        RequestBean bean = new RequestBean(context, apiSubscriber);
        subscriberList.add(bean);
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                Flowable<BaseReponseResult<List<PermessionUserListBean.ResultEntity>>> flowable = esHttpService.getPermessionUserList(accessToken, clazzId);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(apiSubscriber);
            }
        }).start();
    }

    /**
     * Looks up the file extension for fileID and passes the plain String payload to
     * onFileExtension. Like the two methods above, its subscriber is registered so cancelRequest
     * can reach it.
     */
    public void getFileExtension(Context context, int requestCode, String fileID, final FileExtensionCallBack callBack) {
        ApiSubscriber<String> apiSubscriber = new ApiSubscriber<String>() {

            @Override
            protected void onError(String message, int code) {
                callBack.onError(requestCode, code, message);
            }

            @Override
            protected void onSuceess(String fileExtension) {
                callBack.onFileExtension(fileExtension);
            }

        };
        RequestBean bean = new RequestBean(context, apiSubscriber);
        subscriberList.add(bean);
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService esHttpService = retrofit.create(ESHttpBJKJService.class);
                // fileID is sent as a String, unlike the numeric ids used by the other endpoints.
                Flowable<BaseReponseResult<String>> flowable = esHttpService.getFileExtension(accessToken, fileID);
                flowable.map(new ApiFunction<>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(apiSubscriber);
            }
        }).start();
    }
}
