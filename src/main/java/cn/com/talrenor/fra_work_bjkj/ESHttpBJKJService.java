/*
 * Declares the Retrofit endpoints for the class space: the teacher's classes and login info,
 * honors, the class profile, the message board, cooperation permissions, resources and their
 * comments, the timetable, the address book, albums and photos, and class activities. Each method
 * maps one relative path to an RxJava Flowable of BaseReponseResult. The result is typed with the
 * expected payload, or left raw for the delete, like and some save calls. Every argument is sent
 * as a URL query parameter, with the access token first, even on POST calls, so no request has a
 * body. Most paged lists take pageNo and pageSize, while the photo and activity comment lists take
 * the lastId of the previous batch.
 */
package cn.com.talrenor.fra_work_bjkj;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.AlbumListBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.AllClazzListBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjClassActivityListBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjClazzInfoBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjLoginInfoBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjPhotosFiveBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzActivityDetailBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzFileCategoryBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzFileSubjectBean;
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
import cn.com.talrenor.lib_utils.bean.httpbean.BJKJScheculerBean;
import cn.com.talrenor.lib_utils.bean.httpbean.PermessionUserListBean;

import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ESHttpBJKJService {
    //获取老师所管理班级
    @GET("teacher/selectTeacherClass")
    Flowable<BaseReponseResult<SelectTeacherClazzBean.ResultEntity>> getTeacherClazz(@Query("accessToken") String accessToken);

    //获取班级空间登陆信息
    @GET("teacher/classZoneInitPage")
    Flowable<BaseReponseResult<BjkjLoginInfoBean.ResultEntity>> initLoginInfo(@Query("accessToken") String accessToken, @Query("classId") long classId);

    //分页获取班级荣誉
    @GET("teacher/getHonorList")
    Flowable<BaseReponseResult<ClazzHonorBean.ResultEntity>> getClazzHonor(@Query("accessToken") String accessToken,
                                                                           @Query("zoneId") int zoneId,
                                                                           @Query("type") int type,
                                                                           @Query("pageNo") int pageNo,
                                                                           @Query("pageSize") int pageSize);

    //班级空间资料接口
    @GET("teacher/getArchivesInfo")
    Flowable<BaseReponseResult<BjkjClazzInfoBean.ResultEntity>> getClazzInfo(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId);

    //班级空间留言列表
    @GET("teacher/messageBoardPage")
    Flowable<BaseReponseResult<MessageBoardListBen.ResultEntity>> getMessageBoardList(@Query("accessToken") String accessToken, @Query("zoneId") int zoneId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //发表留言
    @POST("teacher/messageBoardSave")
    Flowable<BaseReponseResult<Integer>> saveNewMessageBoard(@Query("accessToken") String accessToken, @Query("zoneId") int zoneId, @Query("content") String content, @Query("authority") int authority);

    //回复留言
    @POST("teacher/messageBoardSave")
    Flowable<BaseReponseResult<Integer>> saveReplyMessageBoard(@Query("accessToken") String accessToken, @Query("zoneId") int zoneId, @Query("content") String content, @Query("replyId") int replyId);

    //删除留言
    @POST("teacher/messageBoardDetele")
    Flowable<BaseReponseResult> deleteMessageOrReply(@Query("accessToken") String accessToken, @Query("messageId") int messageId, @Query("zoneId") int zoneId, @Query("type") int type);

    //获取协作权限列表
    @GET("teacher/rightSelectList")
    Flowable<BaseReponseResult<List<CooperatePermessionListBean.ResultEntity>>> getCooperatePermession(@Query("accessToken") String accessToken);

    //获取协作权限用户列表
    @GET("teacher/rightUserList")
    Flowable<BaseReponseResult<List<PermessionUserListBean.ResultEntity>>> getPermessionUserList(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId);

    //获取班级资源分类列表
    @GET("teacher/categoryList")
    Flowable<BaseReponseResult<List<ClazzFileCategoryBean.ResultEntity>>> getCategoryList(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId);

    //获取班级资源所有资源
    @GET("teacher/zoneResourcePage")
    Flowable<BaseReponseResult<ClazzFileListBean.ResultEntity>> getClazzFileListAll(@Query("accessToken") String accessToken,
                                                                                    @Query("zoneId") long clazzZoneId,
                                                                                    @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //获取班级资源列表(根据课程和科目)
    @GET("teacher/zoneResourcePage")
    Flowable<BaseReponseResult<ClazzFileListBean.ResultEntity>> getClazzFileList(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId,
                                                                                 @Query("courseId") long courseId,
                                                                                 @Query("categoryId") long categoryId,
                                                                                 @Query("pageNo") int pageNo,
                                                                                 @Query("pageSize") int pageSize);

    //获取班级资源列表(根据课程)
    @GET("teacher/zoneResourcePage")
    Flowable<BaseReponseResult<ClazzFileListBean.ResultEntity>> getClazzFileListCourse(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId,
                                                                                       @Query("courseId") long courseId,
                                                                                       @Query("pageNo") int pageNo,
                                                                                       @Query("pageSize") int pageSize);

    //获取班级资源列表(根据科目)
    @GET("teacher/zoneResourcePage")
    Flowable<BaseReponseResult<ClazzFileListBean.ResultEntity>> getClazzFileListCategory(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId,
                                                                                         @Query("categoryId") long categoryId,
                                                                                         @Query("pageNo") int pageNo,
                                                                                         @Query("pageSize") int pageSize);
    //获取班级资源列表(根据搜索)

    @GET("teacher/zoneResourcePage")
    Flowable<BaseReponseResult<ClazzFileListBean.ResultEntity>> getClazzFileListForSearch(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId,
                                                                                          @Query("keyword") String keyword,
                                                                                          @Query("pageNo") int pageNo,
                                                                                          @Query("pageSize") int pageSize);
    //根据班级Id获取课表信息

    @GET("teacher/getClassTimeTable")
    Flowable<BaseReponseResult<List<BJKJScheculerBean.ResultEntity>>> getLessonTable(@Query("accessToken") String accessToken, @Query("classId") int clazzId);


    /**********************************************************相册管理部分**************************************************************/
    //获取班级通讯录
    @GET("parent/selectClassLessonTeacher")
    Flowable<BaseReponseResult<TXLBean.ResultEntity>> getTXLData(@Query("accessToken") String accessToken,
                                                                 @Query("companyId") int companyId,
                                                                 @Query("semesterId") int semesterId,
                                                                 @Query("sectionId") int sectionId,
                                                                 @Query("gradeId") int gradeId,
                                                                 @Query("classId") int classId);

    //获取专辑列表
    @GET("teacher/albumList")
    Flowable<BaseReponseResult<List<AlbumListBean.ResultEntity>>> getAlbumList(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("isTeachClazz") boolean isTeachClazz);

    //获取班级成员列表
    @GET("teacher/memberList")
    Flowable<BaseReponseResult<ClazzPersonBean.ResultEntity>> getClazzPerson(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId);

    //专辑照片查询
    @GET("teacher/photoPage")
    Flowable<BaseReponseResult<GetPhotosForAlbumBean.ResultEntity>> getPhotosForAlbum(@Query("accessToken") String accessToken, @Query("albumId") long albumId, @Query("pageNo") long pageNo, @Query("zoneId") long zoneId);

    //照片评论
    @GET("teacher/photoCommentPage")
    Flowable<BaseReponseResult<CommonCommentBean.ResultEntity>> getClazzPhotosComment(@Query("accessToken") String accessToken, @Query("photoId") long photoId, @Query("lastId") long lastId);

    //照片点赞
    @POST("teacher/photoPraise")
    Flowable<BaseReponseResult> clazzPhotosZan(@Query("accessToken") String accessToken, @Query("photoId") long photoId, @Query("state") int state);

    //评论照片
    @POST("teacher/photoCommentSave")
    Flowable<BaseReponseResult<CommentResultBean.ResultEntity>> replyPhotosComment(@Query("accessToken") String accessToken, @Query("content") String content, @Query("type") int type, @Query("photoId") long photoId);

    //回复照片评论
    @POST("teacher/photoCommentSave")
    Flowable<BaseReponseResult<CommentResultBean.ResultEntity>> replyPhotosComment(@Query("accessToken") String accessToken, @Query("content") String content, @Query("type") int type, @Query("replyId") long replyId, @Query("photoId") long photoId, @Query("replySourceId") long replySourceId);

    //删除照片评论
    @POST("teacher/photoCommentDelete")
    Flowable<BaseReponseResult> deleteCommentPhotos(@Query("accessToken") String accessToken, @Query("commentId") long commentId);

    //获取相册前五张照片
    @GET("teacher/selectImageList")
    Flowable<BaseReponseResult<List<BjkjPhotosFiveBean.ResultEntity>>> getFivePhotos(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId);


    /**********************************************************资源管理部分**************************************************************/
    //获取文件扩展名
    @GET("common/getFileExtension")
    Flowable<BaseReponseResult<String>> getFileExtension(@Query("accessToken") String accessToken, @Query("fileId") String fileId);


    //获取学科列表
    @GET("teacher/subjectList")
    Flowable<BaseReponseResult<List<ClazzFileSubjectBean.ResultEntity>>> getSubJectList(@Query("accessToken") String accessToken,
                                                                                        @Query("companyId") long companyId,
                                                                                        @Query("sectionId") long sectionId,
                                                                                        @Query("semesterId") long semesterId,
                                                                                        @Query("gradeId") long gradeId,
                                                                                        @Query("classId") long classId);

    //获取班级空间资源评论列表
    @GET("teacher/resourceCommentPage")
    Flowable<BaseReponseResult<CommentFileBean.ResultEntity>> getFileCommentList(@Query("accessToken") String accessToken, @Query("resourceId") long clazzZoneId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Fetches a resource's preview as a string payload. The fileId argument goes out as the
     * resourceId query, the same id name that the resource comment calls use.
     */
    @GET("teacher/resourcePreview")
    Flowable<BaseReponseResult<String>> getFileUrl(@Query("accessToken") String accessToken, @Query("resourceId") long fileId);


    //评论班级资源
    @POST("teacher/saveResourceComment")
    Flowable<BaseReponseResult> saveFileComment(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId,
                                                @Query("resourceId") long fileId, @Query("content") String content, @Query("type") int type);

    //删除评论
    @POST("teacher/deleteResourceComment")
    Flowable<BaseReponseResult> deleteCommentFile(@Query("accessToken") String accessToken, @Query("commentId") long commentId);

    //获取所有班级
    @GET("teacher/selectClassList")
    Flowable<BaseReponseResult<List<AllClazzListBean.ResultEntity>>> getAllClazz(@Query("accessToken") String accessToken);


    /************************************************************************班级活动************************************************************/
    //获取班级活动列表
    @GET("teacher/activityPage")
    Flowable<BaseReponseResult<BjkjClassActivityListBean.ResultEntity>> getClassActivityList(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("pageNo") long pageNo, @Query("pageSize") long pageSize);

    //获取班级活动评论
    @GET("teacher/selectActivityCommentPage")
    Flowable<BaseReponseResult<CommonCommentBean.ResultEntity>> getClazzActivityComment(@Query("accessToken") String accessToken, @Query("activityId") long activityId);

    //获取班级活动评论
    @GET("teacher/selectActivityCommentPage")
    Flowable<BaseReponseResult<CommonCommentBean.ResultEntity>> getClazzActivityComment(@Query("accessToken") String accessToken, @Query("activityId") long activityId, @Query("lastId") long lastId);

    //获取班级活动详情
    @GET("teacher/seleteActivityDetail")
    Flowable<BaseReponseResult<ClazzActivityDetailBean.ResultEntity>> getClazzActivityDetail(@Query("accessToken") String accessToken, @Query("activityId") long activityId);

    //班级活动点赞
    @POST("teacher/updateActivityPraise")
    Flowable<BaseReponseResult> clazzActivityZan(@Query("accessToken") String accessToken, @Query("activityId") int activityId, @Query("state") int state);


    //评论班级活动
    @POST("teacher/insertActivityComment")
    Flowable<BaseReponseResult<CommentResultBean.ResultEntity>> replyComment(@Query("accessToken") String accessToken, @Query("content") String content, @Query("type") int type, @Query("activityId") long zoneId);

    //回复班级活动
    @POST("teacher/insertActivityComment")
    Flowable<BaseReponseResult<CommentResultBean.ResultEntity>> replyComment(@Query("accessToken") String accessToken, @Query("content") String content, @Query("type") int type, @Query("replyId") long replyId, @Query("activityId") long zoneId, @Query("replySourceId") long sourceId);

    //删除班级活动评论
    @POST("teacher/deleteActivityComment")
    Flowable<BaseReponseResult> deleteCommentActivity(@Query("accessToken") String accessToken, @Query("commentId") long sourceId);
}
