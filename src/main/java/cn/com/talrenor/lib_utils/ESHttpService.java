/*
 * Declares the HTTP endpoints for login, notices and their review, homework, timetables, social
 * circle posts, user profiles, contacts and an app center as a Retrofit service interface.
 * Retrofit turns each annotated method into a request against its relative path and returns an
 * RxJava Flowable carrying a BaseReponseResult envelope. Every call except login sends the access
 * token, as a query parameter or, in multipart calls, as a form part. Many methods share one path
 * and differ only in which parameters they send, so a single server endpoint covers filtering,
 * searching and paging variants. No state is kept, and each call builds its own request.
 */
package cn.com.talrenor.lib_utils;

import cn.com.talrenor.lib_utils.bean.contact.ESDeptUserListBean;
import cn.com.talrenor.lib_utils.bean.contact.ESGetDeptAndUserHttp;
import cn.com.talrenor.lib_utils.bean.httpbean.ESAppInfoBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESAttentionDataBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleDynamicDetailBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMainDataList;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCirclePublishFileBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCirclePushFileMD5;
import cn.com.talrenor.lib_utils.bean.httpbean.ESGetAttentionList;
import cn.com.talrenor.lib_utils.bean.httpbean.ESHomeWorkCourseBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESLoginBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESMessageRemindBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESPersonInfoBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESSchedulesSemesterBean;
import cn.com.talrenor.lib_utils.bean.httpbean.GetOutCompanyBean;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkDetailBean;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkListBean;
import cn.com.talrenor.lib_utils.bean.httpbean.LessonTableBean;
import cn.com.talrenor.lib_utils.bean.httpbean.StateWorkStudentBean;
import cn.com.talrenor.lib_utils.bean.httpbean.StudentHomeWorkBean;
import cn.com.talrenor.lib_utils.bean.search.ESSearchUserInfoForMoblie;
import cn.com.talrenor.lib_utils.bean.work.ESMyAppListBean;
import cn.com.talrenor.lib_utils.bean.work.appcenter.ESAppDetailBean;
import cn.com.talrenor.lib_utils.bean.work.appcenter.ESAppListBean;
import cn.com.talrenor.lib_utils.bean.work.appcenter.ESAppPingListBean;
import cn.com.talrenor.lib_utils.bean.work.appcenter.ESAppTabBean;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeCheckMD5;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeChecker;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeDetailBean;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeInitInfoBean;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeListBean;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeNoHaveReadBean;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeOutCompanyBean;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticePublishType;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticePushFile;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeSelecteStudent;

import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Methods on one path, such as teacher/indexNoticePage, teacher/updateUser or teacher/dynamicAdd,
 * stay apart only by the parameter sets they send. Retrofit leaves out a query parameter whose
 * value is null, but primitive parameters are always sent. So the boxed Long id in
 * getCircleListData and getPersonCircleListData can be null to drop the id entirely. Methods that
 * return a raw BaseReponseResult get no typed payload. Each multipart updateUser call sends the
 * token plus one named field. In initManage, the id argument replaces {id} in
 * teacher/application/{id}.
 */
public interface ESHttpService {


    //app 登录
    @POST("common/login")
    Flowable<BaseReponseResult<ESLoginBean.ResultEntity>> esLogin(@Query("username") String userName, @Query("password") String password);


    //MD5校验
    @POST("teacher/addFileMd5")
    Flowable<BaseReponseResult<ESNoticeCheckMD5.ResultEntity>> judgeMd5(@Query("accessToken") String token, @Query("md5") String md5, @Query("fileName") String fileName);
    //文件推送
    @Multipart
    @POST("teacher/addNoticeFile")
    Flowable<BaseReponseResult<ESNoticePushFile.ResultEntity>> pushFiles(@Part("accessToken") RequestBody accessToken, @Part("md5") RequestBody md5, @Part MultipartBody.Part file);
    //获取文件下载地址
    @GET("teacher/downloadFile")
    Flowable<BaseReponseResult<String>> getDownFilePath(@Query("accessToken") String accessToken, @Query("id") long id);

    //内部机构
    @GET("teacher/getCompanyAccepter")
    Flowable<BaseReponseResult<GetOutCompanyBean.ResultEntity>> getOutCompanyPerson(@Query("accessToken") String token);

    //通知/审核/出库

    //初始化通知界面
    @GET("teacher/initNoticePage")
    Flowable<BaseReponseResult<ESNoticeInitInfoBean.ResultEntity>> initNoticeInfo(@Query("accessToken") String token);

    //获取重要信息
    @GET("teacher/indexNoticePage")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getNoticeListImport(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("important") int importand);

    //获取重要信息
    @GET("teacher/indexNoticePage")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getNoticeListImportSearch(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("important") int importand, @Query("keyword") String keyword);

    //获取未读信息
    @GET("teacher/indexNoticePage")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getNoticeListNoRead(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("viewState") int read);

    //获取未读信息
    @GET("teacher/indexNoticePage")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getNoticeListNoReadSearch(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("viewState") int read, @Query("keyword") String keyword);

    //获取所有数据
    @GET("teacher/indexNoticePage")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getNoticeListAll(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //按通知类型获取
    @GET("teacher/indexNoticePage")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getNoticeListOut(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("noticeType") int inside);

    //按通知类型搜索
    @GET("teacher/indexNoticePage")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getNoticeListOutSearch(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("noticeType") int inside, @Query("keyword") String keyword);

    //搜索通知
    @GET("teacher/indexNoticePage")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getNoticeListSearch(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("keyword") String keyword);

    //未读数
    @GET("teacher/getNoticePage")
    Flowable<BaseReponseResult<ESNoticeNoHaveReadBean.ResultEntity>> getNoReadNotice(@Query("accessToken") String token, @Query("pageSize") int pageSize);

    //内部机构列表
    @GET("teacher/getChildCompany")
    Flowable<BaseReponseResult<List<ESNoticeOutCompanyBean.ResultEntity>>> getOutCompanyList(@Query("accessToken") String token);

    //是否开启审核
    @GET("teacher/getCategoryChecker")
    Flowable<BaseReponseResult<List<ESNoticeChecker.ResultEntity>>> getChecker(@Query("accessToken") String token, @Query("categoryId") long categoryId);

    //我的发布列表
    @GET("teacher/getPublishNoticePage")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getMyPublishAllData(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //我的发布列表
    @GET("teacher/getPublishNoticePage")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getMyPublishAllSearch(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("keyword") String keyword);

    //我的发布列表
    @GET("teacher/getPublishNoticePage")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getMyPublishOtherType(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("state") int state);

    //我的发布列表
    @GET("teacher/getPublishNoticePage")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getMyPublishSearch(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("state") int state, @Query("keyword") String keyword);

    //获取通知详情
    @GET("teacher/getPublishNotice")
    Flowable<BaseReponseResult<ESNoticeDetailBean.ResultEntity>> getNoticeDetailPublisher(@Query("accessToken") String token, @Query("id") int id);

    //获取通知详情
    @GET("teacher/receiveDetails")
    Flowable<BaseReponseResult<ESNoticeDetailBean.ResultEntity>> getNoticeDetail(@Query("accessToken") String token, @Query("noticeId") int noticeId);

    //审核列表
    @GET("teacher/checkStaySelect")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getCheckList(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("state") int state);

    //审核列表
    @GET("teacher/checkStaySelect")
    Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> getCheckListSearch(@Query("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("state") int state, @Query("keyword") String keyword);

    //审核详情
    @GET("teacher/checkByIdselect")
    Flowable<BaseReponseResult<ESNoticeDetailBean.ResultEntity>> getCheckDetail(@Query("accessToken") String token, @Query("id") long id);

    //审核拒绝
    @POST("teacher/checkAdd")
    Flowable<BaseReponseResult> checkReject(@Query("accessToken") String token, @Query("noticeId") long noticeId, @Query("state") int state, @Query("reason") String reason);

    //审核通过
    @POST("teacher/checkAdd")
    Flowable<BaseReponseResult> checkAllow(@Query("accessToken") String token, @Query("noticeId") long id, @Query("state") int state);

    //添加通知
    @POST("teacher/addNotice")
    Flowable<BaseReponseResult<Integer>> publishNotice(@Query("accessToken") String token, @Query("categoryId") long categoryId, @Query("title") String Title, @Query("content") String content, @Query("important") int importand, @Query("state") int state, @Query("noticeUsers") String noticeUsers, @Query("noticeFileIds") String noticeFileIds);

    //添加有文件的通知
    @POST("teacher/addNotice")
    Flowable<BaseReponseResult<Integer>> publishNoticeFiles(@Query("accessToken") String token, @Query("categoryId") long categoryId, @Query("title") String Title, @Query("content") String content, @Query("important") int importand, @Query("state") int state, @Query("noticeUsers") String noticeUsers, @Query("noticeFileIds") String noticeFileIds);

    //转发通知
    @POST("teacher/addNotice")
    Flowable<BaseReponseResult<Integer>> transpondNotice(@Query("accessToken") String token, @Query("categoryId") long categoryId, @Query("title") String Title, @Query("content") String content, @Query("important") int importand, @Query("state") int state, @Query("noticeUsers") String noticeUsers, @Query("noticeFileIds") String noticeFileIds, @Query("outNoticeId") long outNoticeId);

    //转发通知
    @POST("teacher/addNotice")
    Flowable<BaseReponseResult<Integer>> transpondNoticeFiles(@Query("accessToken") String token, @Query("categoryId") long categoryId, @Query("title") String Title, @Query("content") String content, @Query("important") int importand, @Query("state") int state, @Query("noticeUsers") String noticeUsers, @Query("noticeFileIds") String noticeFileIds, @Query("outNoticeId") long outNoticeId);

    //点击通知出现当前人得信息
    @GET("teacher/getSelectStudentParentList")
    Flowable<BaseReponseResult<ESNoticeSelecteStudent.ResultEntity>> getParentsTree(@Query("accessToken") String token);

    //点击通知出现当前人得信息
    @GET("teacher/getStudentTree")
    Flowable<BaseReponseResult<ESNoticeSelecteStudent.ResultEntity>> getStudentTree(@Query("accessToken") String token);

    //点击通知获取通知类型
    @GET("teacher/noticeGetCategory")
    Flowable<BaseReponseResult<List<ESNoticePublishType.ResultEntity>>> getPublishTypes(@Query("accessToken") String token);


    //已经阅读详情
    @GET("teacher/readWorkStudent")
    Flowable<BaseReponseResult<List<StateWorkStudentBean.ResultEntity>>> getReadWorkStudentList(@Query("accessToken") String token, @Query("workId") long id, @Query("zoneId") long zoneId);

    //未完成详情
    @GET("teacher/unDoWorkStudent")
    Flowable<BaseReponseResult<List<StateWorkStudentBean.ResultEntity>>> getunDoWorkStudentList(@Query("accessToken") String token, @Query("workId") long id, @Query("zoneId") long zoneId);

    //已完成详情
    @GET("teacher/doWorkStudent")
    Flowable<BaseReponseResult<List<StateWorkStudentBean.ResultEntity>>> getDoWorkStudentList(@Query("accessToken") String token, @Query("workId") long id, @Query("zoneId") long zoneId);

    //未读取详情
    @GET("teacher/unReadWorkStudent")
    Flowable<BaseReponseResult<List<StateWorkStudentBean.ResultEntity>>> getunReadWorkStudentList(@Query("accessToken") String token, @Query("workId") long id, @Query("zoneId") long zoneId);

    //查询个人作业信息
    @GET("teacher/getStudentWork")
    Flowable<BaseReponseResult<StudentHomeWorkBean.ResultEntity>> getSutdentHomeWork(@Query("accessToken") String token, @Query("workId") long id, @Query("studentId") long studentId);

    //作业详情
    @GET("teacher/workDetail")
    Flowable<BaseReponseResult<HomeWorkDetailBean.ResultEntity>> getHomeWorkDetail(@Query("accessToken") String token, @Query("workId") long id, @Query("zoneId") long zoneId);

    //作业列表
    @GET("teacher/workList")
    Flowable<BaseReponseResult<HomeWorkListBean.ResultEntity>> getHomeworkList(@Query("accessToken") String accessToken, @Query("zoneIds") String school, @Query("pageNo") long pageNo, @Query("pageSize") long pageSize);

    //相关课程
    @GET("teacher/batchGradeSubjectList")
    Flowable<BaseReponseResult<List<ESHomeWorkCourseBean.ResultEntity>>> getHomeWorkCourse(@Query("accessToken") String accessToken, @Query("companyId") long companyId, @Query("sectionId") long sectionId, @Query("semesterId") long semesterId, @Query("gradeIds") String gradeIds);

    //文件打回重推接口
    @POST("teacher/uploadDynamicFileMd5")
    Flowable<BaseReponseResult<ESCirclePushFileMD5.ResultEntity>> pushMD5(@Query("accessToken") String accessToken, @Query("md5") String md5, @Query("state") int type);

    //上传动态文件
    @Multipart
    @POST("teacher/uploadDynamicFile")
    Flowable<BaseReponseResult<ESCirclePublishFileBean.ResultEntity>> pushFile(@Part("accessToken") RequestBody accessToken, @Part MultipartBody.Part file);

    //查询所有学年-修改时用
    @GET("teacher/selectAllSemester")
    Flowable<BaseReponseResult<List<ESSchedulesSemesterBean.ResultEntity>>> getSemesterList(@Query("accessToken") String accessToken);

    //查询课程表
    @GET("teacher/getMineTimeTable")
    Flowable<BaseReponseResult<List<LessonTableBean.ResultEntity>>> getLessonTable(@Query("accessToken") String accessToken);

    //查询课程表(学年id、周次)-修改-查询接口
    @GET("teacher/getMineTimeTable")
    Flowable<BaseReponseResult<List<LessonTableBean.ResultEntity>>> getLessonTable(@Query("accessToken") String accessToken, @Query("weekly") long weekly, @Query("semesterId") long semesterId);

    //初始化圈子
    @GET("teacher/initPage")
    Flowable<BaseReponseResult<Boolean>> initZone(@Query("accessToken") String accessToken);

    //获取圈子
    @GET("teacher/selectDynamicList")
    Flowable<BaseReponseResult<ESCircleMainDataList.ResultEntity>> getCircleListData(@Query("accessToken") String accessToken, @Query("state") String state, @Query("loadState") String loadState, @Query("id") Long upId, @Query("pageSize") int pageSize);

    //获取个人圈子
    @GET("teacher/selectDynamicByUserId")
    Flowable<BaseReponseResult<ESCircleMainDataList.ResultEntity>> getPersonCircleListData(@Query("accessToken") String accessToken, @Query("id") Long upId, @Query("companyId") long companyId, @Query("zoneId") long zoneId,@Query("loadState") String loadState, @Query("pageSize") int pageLimmit);

    //添加关注
    @POST("teacher/addZoneFollow")
    Flowable<BaseReponseResult> addFollow(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId);

    //删除关注
    @POST("teacher/deleteZoneFollow")
    Flowable<BaseReponseResult> deleteFollow(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId);

    //保存举报
    @POST("teacher/reportSave")
    Flowable<BaseReponseResult> pushInform(@Query("accessToken") String accessToken, @Query("targetType") int targetType, @Query("targetId") long targetId, @Query("coverReportUserId") long coverReportUserId, @Query("coverReportUserName")
            String coverReportUserName, @Query("coverType") int coverType, @Query("content") String content, @Query("dynamicType") int dynamicType);

    //初始化电子相册
    @GET("teacher/selectDynamicById")
    Flowable<BaseReponseResult<String>> getDetailDynamic(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("dynamicType") String type, @Query("pageSize") int size);

    //电子相册更多详情
    @GET("teacher/selectDynamicCommentList")
    Flowable<BaseReponseResult<ESCircleDynamicDetailBean.ResultEntity>> getDynamicDetail(@Query("accessToken") String accessToken, @Query("dynamicId") long zoneId);

    //更改头像
    @Multipart
    @POST("teacher/updateUser")
    Flowable<BaseReponseResult> changeUserFace(@Part("accessToken") RequestBody accessToken, @Part MultipartBody.Part file, @Part("userFaceMd5") RequestBody userFaceMd5);

    //删除动态
    @POST("teacher/deleteDynamic")
    Flowable<BaseReponseResult> deleteCircle(@Query("accessToken") String accessToken, @Query("dynamicId") long id);

    //更改邮箱
    @Multipart
    @POST("teacher/updateUser")
    Flowable<BaseReponseResult> changeUserEmail(@Part("accessToken") RequestBody accessToken, @Part("email") RequestBody email);

    //更改通信地址
    @Multipart
    @POST("teacher/updateUser")
    Flowable<BaseReponseResult> changeUserAddress(@Part("accessToken") RequestBody accessToken, @Part("address") RequestBody address);

    //更改出生年月
    @Multipart
    @POST("teacher/updateUser")
    Flowable<BaseReponseResult> changeUserBirthDay(@Part("accessToken") RequestBody accessToken, @Part("birthday") RequestBody birthday);

    //更改手机号
    @Multipart
    @POST("teacher/updateUser")
    Flowable<BaseReponseResult> changeUserMoblie(@Part("accessToken") RequestBody accessToken, @Part("mobile") RequestBody mobile);

    //更改座机号
    @Multipart
    @POST("teacher/updateUser")
    Flowable<BaseReponseResult> changeUserMobile(@Part("accessToken") RequestBody accessToken, @Part("telephone") RequestBody mobile);

    //发布个人圈子
    @POST("teacher/dynamicAdd")
    Flowable<BaseReponseResult> publishCircleText(@Query("accessToken") String accessToken, @Query("dynamicType") int type, @Query("relay") int relay, @Query("text") String text, @Query("state") int state);

    //发布有图片个人圈子
    @POST("teacher/dynamicAdd")
    Flowable<BaseReponseResult> publishCirclePhoto(@Query("accessToken") String accessToken, @Query("dynamicType") int type, @Query("relay") int relay, @Query("text") String text, @Query("state") int state, @Query("filePath") String path);

    //发布有图片个人圈子
    @POST("teacher/dynamicAdd")
    Flowable<BaseReponseResult> publishCirclePhoto(@Query("accessToken") String accessToken, @Query("dynamicType") int type, @Query("relay") int relay, @Query("text") String text, @Query("state") int state, @Query("filePath") String path, @Query("pictureUrl") String url);
    //发布有Link个人圈子


    @POST("teacher/dynamicAdd")
    Flowable<BaseReponseResult> publishCircleLink(@Query("accessToken") String accessToken, @Query("dynamicType") int type, @Query("relay") int relay, @Query("text") String text, @Query("state") int state, @Query("filePath") String path, @Query("url") String url);

    //转发个人圈子
    @POST("teacher/dynamicAdd")
    Flowable<BaseReponseResult> transpondCircle(@Query("accessToken") String accessToken, @Query("dynamicType") int type, @Query("relay") int relay, @Query("text") String text, @Query("state") int state, @Query("articleId") long articleId, @Query("zoneId") long zoneId, @Query("zoneName") String zoneName, @Query("sourceId") long sourceId,
                                                @Query("textOne") String textOne, @Query("filePath") String filePath, @Query("title") String title, @Query("content") String content, @Query("url") String url, @Query("pictureUrl") String pictureUrl, @Query("author") String author);

    //评论
    @POST("teacher/addDynamicComment")
    Flowable<BaseReponseResult<Integer>> commentCircle(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("dynamicId") long dynamicId, @Query("content") String content);

    //赞
    @POST("teacher/changeDynamicLike")
    Flowable<BaseReponseResult> changeLike(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("dynamicId") long dynamicId);

    //点击刷新
    @GET("teacher/dynamicRush")
    Flowable<BaseReponseResult<Integer>> rushData(@Query("accessToken") String accessToken, @Query("id") long id);

    //初始化关注人列表
    @GET("teacher/selectDynamicUserList")
    Flowable<BaseReponseResult<List<ESAttentionDataBean.ResultEntity>>> initAttentionList(@Query("accessToken") String accessToken, @Query("followType") int type);

    //回复评论
    @POST("teacher/replyDynamicComment")
    Flowable<BaseReponseResult<Integer>> replyCircle(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("id") long id, @Query("dynamicId") long dynamicId, @Query("commentId") long commentId, @Query("content") String content);

    //删除评论
    @POST("teacher/deleteDynamicComment")
    Flowable<BaseReponseResult<Boolean>> deleteComment(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("id") long id, @Query("userId") long userId);

    //获取个人信息
    @GET("teacher/selectUserDetail")
    Flowable<BaseReponseResult<ESPersonInfoBean.ResultEntity>> getPersonInfo(@Query("accessToken") String accessToken, @Query("userId") long userId);

    //退出登录
    @GET("common/logout")
    Flowable<BaseReponseResult> outLogin(@Query("accessToken") String accessToken);

    //根据用户Id批量获取用户信息
    @GET("teacher/selectUserList")
    Flowable<BaseReponseResult<List<ESUserInfoBean.ResultEntity>>> getUserInfoForHX(@Query("accessToken") String accessToken, @Query("easemobIds") String easemobIds);

    //修改手机号显示状态
    @POST("teacher/updateUserMobileShow")
    Flowable<BaseReponseResult> changePhoneNumShowState(@Query("accessToken") String accessToken, @Query("mobileShow") int type);

    //修改密码
    @POST("teacher/updatePwd")
    Flowable<BaseReponseResult> changePassword(@Query("accessToken") String accessToken, @Query("oldPwd") String oldPwd, @Query("newPwd") String newPwd);

    //更改签名
    @Multipart
    @POST("teacher/updateUser")
    Flowable<BaseReponseResult> changeUserQianming(@Part("accessToken") RequestBody accessToken, @Part("signature") RequestBody signature);

    //创建通讯录
    @GET("teacher/selectDeptUserList")
    Flowable<BaseReponseResult<List<ESDeptUserListBean.CompanyInfoBean>>> getCompanyDept(@Query("accessToken") String accessToken);

    //开启圈子
    @POST("teacher/openZone")
    Flowable<BaseReponseResult> openZone(@Query("accessToken") String accessToken);

    //获取单个层级关系内部部门
    @GET("teacher/selectDeptUserListSimple")
    Flowable<BaseReponseResult<List<ESGetDeptAndUserHttp.ResultEntity>>> getSingleDeptUser(@Query("accessToken") String accessToken, @Query("deptId") long deptId);

    //初始化我的应用
    @GET("teacher/application/{id}")
    Flowable<BaseReponseResult<String >> initManage(@Path("id") String id,@Query("accessToken") String accessToken);

    //获取应用一级分类
    @GET("teacher/selectCategoryList")
    Flowable<BaseReponseResult<List<ESAppTabBean.ResultEntity>>> getAppTab(@Query("accessToken") String accessToken);

    //添加我的应用
    @POST("teacher/appInstall")
    Flowable<BaseReponseResult<Integer>> installApp(@Query("accessToken") String accessToken, @Query("id") int id);

    //删除我的应用
    @POST("teacher/appInstallDelete")
    Flowable<BaseReponseResult> installDelete(@Query("accessToken") String accessToken, @Query("id") int id);

    //获取应用列表
    @GET("teacher/selectApplicationPage")
    Flowable<BaseReponseResult<ESAppListBean.ResultEntity>> getAppList(@Query("accessToken") String accessToken, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("categoryId") long id);

    //获取应用列表
    @GET("teacher/selectApplicationPage")
    Flowable<BaseReponseResult<ESAppListBean.ResultEntity>> getAppListForKey(@Query("accessToken") String accessToken, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("keyword") String keyword);

    //获取本人应用列表
    @GET("teacher/selectMyAppList")
    Flowable<BaseReponseResult<ESMyAppListBean.ResultEntity>> getMyAppList(@Query("accessToken") String accessToken, @Query("type") boolean iconType);

    //获取应用详情
    @GET("teacher/appSelect")
    Flowable<BaseReponseResult<ESAppDetailBean.AppDetailInfo>> getAppDetail(@Query("accessToken") String accessToken, @Query("id") int id);

    //获取单个应用的评论列表
    @GET("teacher/appCommentPage")
    Flowable<BaseReponseResult<ESAppPingListBean.ResultEntity>> getAppCommentList(@Query("accessToken") String accessToken, @Query("id") int id, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //获取最新版本
    @GET("common/getCurrentVersion")
    Flowable<BaseReponseResult<ESAppInfoBean.ResultEntity>> getAppInfo(@Query("accessToken") String accessToken, @Query("clientId") String appName);

    //获取消息提醒列表
    @GET("teacher/getMessagePage")
    Flowable<BaseReponseResult<ESMessageRemindBean.ResultEntity>> getMessageRemind(@Query("accessToken") String accessToken, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("msgType") int type);

    //查询关注列表
    @GET("teacher/selectDynamicUserList")
    Flowable<BaseReponseResult<List<ESGetAttentionList.AttentionUser>>> getAttionList(@Query("accessToken") String accessToken, @Query("followType") int followType, @Query("zoneType") int zoneType);

    //删除个人应用排序
    @POST("teacher/deleteMyAppSort")
    Flowable<BaseReponseResult> deleteMyAppSort(@Query("accessToken") String accessToken, @Query("id") long id);

    //添加个人应用排序
    @POST("teacher/addMyAppSort")
    Flowable<BaseReponseResult<Integer>> addMyAppSort(@Query("accessToken") String accessToken, @Query("appId") long appId);

    //添加应用评论
    @POST("teacher/commentAdd")
    Flowable<BaseReponseResult<Integer>> addCommentApp(@Query("accessToken") String accessToken, @Query("appId") int appId,@Query("score") Double score,@Query("content")String content);

    //排序应用
    @POST("teacher/updateMyAppSort")
    Flowable<BaseReponseResult> upDateMyAppSort(@Query("accessToken") String accessToken, @Query("ids") String ids);

    //按姓名搜索用户
    @GET("teacher/searchUser")
    Flowable<BaseReponseResult<List<ESSearchUserInfoForMoblie.ResultEntity>>> searchName(@Query("accessToken") String accessToken, @Query("name") String name);

    //按手机号搜索用户
    @GET("teacher/searchUser")
    Flowable<BaseReponseResult<List<ESSearchUserInfoForMoblie.ResultEntity>>> searchUser(@Query("accessToken") String accessToken, @Query("phone") String phone);

    //按用户名搜索用户
    @GET("teacher/searchUser")
    Flowable<BaseReponseResult<List<ESSearchUserInfoForMoblie.ResultEntity>>> searchUserName(@Query("accessToken") String accessToken, @Query("userName") String userName);


}
