/*
 * Declares the HTTP endpoints of the cloud storage feature as a Retrofit service interface: the
 * user's own disk (listing, search, rename, move, delete, upload checks), outgoing shares, a
 * shared area with per-folder permission lists, and a recycle bin. Retrofit builds the
 * implementation from the annotations. Every method takes the access token as its first argument
 * and returns an RxJava Flowable wrapping BaseReponseResult, whose generic type names the bean the
 * response body is parsed into. Apart from pushFile, which sends a multipart body, arguments
 * travel as URL query parameters, including on POST endpoints. Several paths are declared more
 * than once with different parameter sets, so the overload a caller picks decides which keys reach
 * the server.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity;

import bjhj.com.cn.fra_work_cloudstorage.activity.bean.GetAllFolderList;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.GetFolderLimitBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.InitDiskPage;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.PushFileBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.StorageUseInfoBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.fen.ShareFirstListBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.gong.FirstFoldersBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.gong.OtherFolderFilesBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.hui.ListBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.yun.AddShareBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.yun.MyDiskListBean;

import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 云盘的请求接口
 */
public interface CloudstorageService {
    /**
     * 获取云盘初始化的页面
     * @param accessToken
     * @return
     */
    @GET("teacher/commonInitDiskPage")
    Flowable<BaseReponseResult<InitDiskPage.ResultEntity>> initDisk(@Query("accessToken") String accessToken);

    /**
     * 获取用户的的存储的详细信息
     * @param accessToken
     * @return
     */
    @GET("teacher/myDiskSelectAllCount")
    Flowable<BaseReponseResult<StorageUseInfoBean.StorageInfo>> initStorageInfo(@Query("accessToken") String accessToken);

    /**
     * 获取用户的云盘的第一层级的列表
     * @param accessToken 用户的token
     * @param descId  降序 1 ，升序2 ，其他的是默认
     * @return
     */
    @GET("teacher/myDiskSelectFiles")
    Flowable<BaseReponseResult<MyDiskListBean.ResultEntity>> getMyDiskList(@Query("accessToken") String accessToken,
                                                                           @Query("descId") int descId
    );

    /**
     * 获取用户的云盘的第n层级的列表
     * @param accessToken 用户的token
     * @param descId  降序 1 ，升序2 ，其他的是默认
     * @return
     */
    @GET("teacher/myDiskSelectFiles")
    Flowable<BaseReponseResult<MyDiskListBean.ResultEntity>> getMyDiskListChild(@Query("accessToken") String accessToken,
                                                                                @Query("parentId") int parentId,
                                                                                @Query("descId") int descId

    );

    /**
     * Hits the same path as getMyDiskList and getMyDiskListChild, adding both parentId and
     * keyword, so it searches inside one folder rather than at the top level. Retrofit writes
     * query keys in parameter order, giving for example
     * accessToken=..&parentId=12&keyword=doc&descId=1. A null keyword is dropped from the URL,
     * because Retrofit omits null query values, but parentId and descId are primitives and are
     * always sent.
     */
    @GET("teacher/myDiskSelectFiles")
    Flowable<BaseReponseResult<MyDiskListBean.ResultEntity>> getMyDiskListChildSearch(@Query("accessToken") String accessToken,
                                                                                      @Query("parentId") int parentId,
                                                                                      @Query("keyword") String keyword,
                                                                                      @Query("descId") int descId

    );
    /**
     * Top-level search on the same listing path: it is identical to getMyDiskListChildSearch
     * except that no parentId key is sent at all. The server therefore has to treat a missing
     * parentId as the root. The result type is shared with the other myDiskSelectFiles calls, so
     * the same parsing code can handle browsing and searching.
     */
    @GET("teacher/myDiskSelectFiles")
    Flowable<BaseReponseResult<MyDiskListBean.ResultEntity>> getMyDiskListSearch(@Query("accessToken") String accessToken,
                                                                                 @Query("keyword") String keyword,
                                                                                 @Query("descId") int descId);
    /**
     * 添加一个分享的方法
     * @param accessToken
     * @param fileIds
     * @param folderIds
     * @param name
     * @param sharePws
     * @return
     */
    @POST("teacher/shareAddShare")
    Flowable<BaseReponseResult<AddShareBean.ShareInfo>> addShare(@Query("accessToken") String accessToken,
                                                                 @Query("fileIds") String fileIds,
                                                                 @Query("folderIds") String folderIds,
                                                                 @Query("name") String name,
                                                                 @Query("sharePws") String sharePws);

    /**
     * Returns a JSON array of ShareFirstListBean.ResultEntity rather than a single wrapper object,
     * so BaseReponseResult must hold a list for this call. Here descId comes before keyword,
     * unlike the disk search methods, so callers passing arguments by position must follow this
     * order. A null keyword leaves the key out of the request.
     */
    @GET("teacher/shareSelectShareDiskList")
    Flowable<BaseReponseResult<List<ShareFirstListBean.ResultEntity>>> getFirstData(@Query("accessToken") String accessToken,
                                                                                    @Query("descId") int descId,
                                                                                    @Query("keyword") String keyword);

    /**
     * Lists the contents of one share, chosen by shareId. The result reuses
     * MyDiskListBean.ResultEntity, the same shape as the user's own disk listings, so one adapter
     * can show both. Note that descId sits before shareId here, whereas the disk listing methods
     * put descId last.
     */
    @GET("teacher/shareSelectShareByShareId")
    Flowable<BaseReponseResult<MyDiskListBean.ResultEntity>> getSecondData(@Query("accessToken") String accessToken,
                                                                           @Query("descId") int descId,
                                                                           @Query("shareId") int shareId);
    /**
     * Goes one level deeper inside a share. diskId and parentId are both ints and sit next to
     * descId, so a caller that swaps positional arguments gets a request that still compiles but
     * carries the wrong ids. The response uses the same MyDiskListBean shape as getSecondData.
     */
    @GET("teacher/shareSelectMoreShare")
    Flowable<BaseReponseResult<MyDiskListBean.ResultEntity>> getThreeData(@Query("accessToken") String accessToken,
                                                                          @Query("diskId") int diskId,
                                                                          @Query("descId") int descId,
                                                                          @Query("parentId") int parentId);

    /**
     * 取消分享
     * @param accessToken
     * @param shareIds
     * @return
     */
    @POST("teacher/shareCancelShareDisk")
    Flowable<BaseReponseResult> cancelShare(@Query("accessToken") String accessToken,
                                            @Query("shareIds") String shareIds);

    /**
     * 获取回收站的列表的数据
     * @param accessToken 用户的toekn
     * @param keyword 搜索的文字
     * @param descId 列表排序 降序 1 ，升序2 ，其他的是默认
     * @return
     */
    @GET("teacher/recycleSelectRecycleList")
    Flowable<BaseReponseResult<ListBean.ResultEntity>> initHuiShouZhan(@Query("accessToken") String accessToken,
                                                                      @Query("keyword") String keyword,
                                                                      @Query("descId") int descId);

    /**
     * 从回收站彻底删除文件和文件夹
     * @param accessToken 用户的token
     * @param fileListIds 文件的id 如果有多个文件id以逗号分割
     * @param folderIds  文件夹id 如果有多个文件夹id以逗号分割
     * @return
     */
    @POST("teacher/recycleDelete")
    Flowable<BaseReponseResult> deleteData(@Query("accessToken") String accessToken,
                                           @Query("fileListIds") String fileListIds,
                                           @Query("folderIds") String folderIds);

    /**
     * 从回收站清空全部文件
     * @param accessToken 用户的token
     * @return
     */
    @POST("teacher/recycleDeleteAll")
    Flowable<BaseReponseResult> clearAllData(@Query("accessToken") String accessToken);

    /**
     * 文件恢复到我的云盘
     * @param accessToken 用户的token
     * @param fileListIds 文件id如果有多个文件id以逗号分割
     * @param fileNames 文件名字， 如果有多个以逗号分割
     * @param folderIds 文件加id得如果有多个，已逗号分割
     * @param folderNames 文件夹的名字 如果有多个，以逗号分割
     * @return
     */
    @POST("teacher/recycleRestore")
    Flowable<BaseReponseResult> restore(@Query("accessToken") String accessToken,
                                        @Query("fileListIds") String fileListIds,
                                        @Query("fileNames") String fileNames,
                                        @Query("folderIds") String folderIds,
                                        @Query("folderNames") String folderNames);

    /**
     *
     * @param accessToken 用户的token
     * @param folderIds 文件夹的id如果有多个、以逗号分割
     * @param fileIds  文件的id如果有多个以逗号分割
     * @return
     */
    @POST("teacher/myDiskDeleteFiles")
    Flowable<BaseReponseResult> deleteFiles(@Query("accessToken") String accessToken,
                                            @Query("folderIds") String folderIds,
                                            @Query("fileIds") String fileIds);

    /**
     * 获取所有的文件夹的列表
     * @param accessToken 用户的token
     * @return
     */
    @GET("teacher/myDiskSelectAllFolder")
    Flowable<BaseReponseResult<List<GetAllFolderList.ResultEntity>>> getAllFolder(@Query("accessToken") String accessToken);

    /**
     * 将文件移动到另一个文件夹中
     * */
    @POST("teacher/myDiskMovieFileOrFiles")
    Flowable<BaseReponseResult> moveFiles(@Query("accessToken") String accessToken,
                                          @Query("fileIds") String fileIds,
                                          @Query("parentId") String parentId
                                          );

    /**
     * 文件或者文件夹移动到另一个文件夹中
     * */
    @POST("teacher/myDiskMovieFileOrFiles")
    Flowable<BaseReponseResult> moveFoder(@Query("accessToken") String accessToken,
                                          @Query("folderIds") String folderIds,
                                          @Query("parentId") String parentId
    );
    /**
     * 重命名文件myDiskUpdateFiles
     * fileId等于0 .自己代表的是文件夹，如果是文件则代表的是文件id
     * 如果fileId==0  表示的是修改的是文件夹的名字，这个时候的folderId应该是文件夹的id
     * */
    @POST("teacher/myDiskUpdateFiles")
    Flowable<BaseReponseResult> renameFiles(@Query("accessToken") String accessToken,
                                            @Query("name")String name,
                                            @Query("fileId")int fileId);

    /**
     * Overload of renameFiles that also sends parentId. Both overloads post to the same path, and
     * the only difference on the wire is whether a parentId key appears, so the choice of overload
     * is how a caller includes or leaves out the containing folder.
     */
    @POST("teacher/myDiskUpdateFiles")
    Flowable<BaseReponseResult> renameFiles(@Query("accessToken") String accessToken,
                                            @Query("name")String name,
                                            @Query("parentId")int parentId,
                                            @Query("fileId")int fileId);
    /**
     * 重命名文件夹,文加夹的name
     * */
    @POST("teacher/myDiskUpdateFiles")
    Flowable<BaseReponseResult> renameFolder(@Query("accessToken") String accessToken,
                                            @Query("name")String name,
                                            @Query("folderId")int fileId);
    /**
     * Overload of renameFolder that also sends parentId. In both renameFolder overloads the Java
     * parameter called fileId is sent under the query key folderId, so the value passed must be a
     * folder id even though the name says file.
     */
    @POST("teacher/myDiskUpdateFiles")
    Flowable<BaseReponseResult> renameFolder(@Query("accessToken") String accessToken,
                                            @Query("name")String name,
                                            @Query("parentId")int parentId,
                                            @Query("folderId")int fileId);

    /**
     * 获取下载路径接口
     * downloadType 文件类型 1-文件 2-文件夹（压缩包）
     *
     * */
    @GET("teacher/commonDownloadDisk")
    Flowable<BaseReponseResult<String>> getDownPath(@Query("accessToken")String accessToken,
                                                    @Query("downloadType")int downloadType,
                                                    @Query("fileId")long fileId);


    /**
     * 检查是否可以上传
     * @param accessToken 用户的token
     * @param fileName 文件的名字
     * @param fileSize 文件的大小
     * @param uploadType 上传的类型
     * @return
     */
    @POST("teacher/uploadTrial")
    Flowable<BaseReponseResult> isCanPush(@Query("accessToken") String accessToken,
                                          @Query("fileName") String fileName,
                                          @Query("fileSize") long fileSize,
                                          @Query("uploadType") int uploadType);

    /**
     * 检查是否可以上传到指定的文件夹
     * @param accessToken 用户的token
     * @param fileName 文件的名字
     * @param fileSize 文件的大小
     * @param uploadType 上传的类型
     * @param parentId 上级文件夹的id
     * @param topParentId 顶层文件夹的id
     * @return
     */
    @POST("teacher/uploadTrial")
    Flowable<BaseReponseResult> isCanPush(@Query("accessToken") String accessToken,
                                          @Query("fileName") String fileName,
                                          @Query("fileSize") long fileSize,
                                          @Query("uploadType") int uploadType,
                                          @Query("parentId") long parentId,
                                          @Query("topParentId") long topParentId);

    /**
     * 保存上传的文件
     * @param accessToken 用户的token
     * @param uploadType 当前的上传类型
     * @param guid 这次上传文件的唯一id
     * @param fileName 当前上传文件的名称
     * @param fileSize 当前上传文件的大小
     * @param md5Value md5值
     * @param type 文件的类型
     * @return
     */
    @POST("teacher/saveDiskFile")
    Flowable<BaseReponseResult> savePushFile(@Query("accessToken") String accessToken,
                                             @Query("uploadType") int uploadType,
                                             @Query("guid") String guid,
                                             @Query("fileName") String fileName,
                                             @Query("fileSize") long fileSize,
                                             @Query("md5Value") String md5Value,
                                             @Query("type") int type,
                                             @Query("parentId") long parentId,
                                             @Query("topParentId") long topParentId);

    /**
     * 保存上传的文件
     * @param accessToken 用户的token
     * @param uploadType 当前的上传类型
     * @param guid 这次上传文件的唯一id
     * @param fileName 当前上传文件的名称
     * @param fileSize 当前上传文件的大小
     * @param md5Value md5值
     * @param type 文件的类型
     * @return
     */
    @POST("teacher/saveDiskFile")
    Flowable<BaseReponseResult> savePushFile(@Query("accessToken") String accessToken,
                                             @Query("uploadType") int uploadType,
                                             @Query("guid") String guid,
                                             @Query("fileName") String fileName,
                                             @Query("fileSize") long fileSize,
                                             @Query("md5Value") String md5Value,
                                             @Query("type") int type);


    /**
     * 在桌的上传文件，
     * 第二层级的文件夹的时候parentId  topParentId 参数给的是当前的文件夹的id
     * 第三层级的文件夹的时候 parentId, topParentId 这个给的是上级的文件夹的id
     *
     *
     * */
    @Multipart
    @POST("teacher/commonUpload")
    Flowable<BaseReponseResult<PushFileBean.ResultEntity>> pushFile(@Part("accessToken") RequestBody accessToken,
                                                                    @Part MultipartBody.Part file,
                                                                    @Part("uploadType") RequestBody uploadType,
                                                                    @Part("parentId") RequestBody parentId,
                                                                    @Part("topParentId") RequestBody topParentId,
                                                                    @Part("md5Id") RequestBody md5Id,
                                                                    @Part("type") RequestBody type);


    /**
     * 文件夹或者是文件的复制
     * */
    @POST("teacher/sharingCopyFileOrFiles")
    Flowable<BaseReponseResult> copyFiles(@Query("accessToken") String accessToken,
                                          @Query("fileIds") String fileIds,
                                          @Query("newFolderId") String parentId
    );
    /**
     * 文件夹或者是文件的复制
     * */
    @POST("teacher/sharingCopyFileOrFiles")
    Flowable<BaseReponseResult> copyFolders(@Query("accessToken") String accessToken,
                                          @Query("folderIds") String fileIds,
                                          @Query("newFolderId") String parentId
    );

    /**
     * Returns a list of FirstFoldersBean.ShareFirstFolder for the top level of the shared area,
     * ordered by descId. There is no keyword or parent parameter; deeper levels are loaded with
     * getOtherShareList, and searching is done with searchAllShareList.
     */
    @GET("teacher/sharingSelectSharingDiskList")
    Flowable<BaseReponseResult<List<FirstFoldersBean.ShareFirstFolder>>> getShareList(@Query("accessToken")String accessToken,
                                                                                      @Query("descId")int descId);
    /**
     * Loads the permission entries for one folder of the user's own disk as a list of
     * GetFolderLimitBean.FolderInfo. getGongFolderLimit returns the same type from a sharing-area
     * path, so one screen can show permissions for either source. The only difference is which
     * endpoint is called.
     */
    @GET("teacher/myDiskSelectSharingfolderId")
    Flowable<BaseReponseResult<List<GetFolderLimitBean.FolderInfo>>> getFolderLimit(@Query("accessToken")String accessToken,
                                                                                    @Query("folderId")int folderId);
    /**
     * Same parameters and result type as getFolderLimit, but it reads permissions from the
     * shared-area endpoint. Callers choose between the two by where the folder lives, not by the
     * data they get back.
     */
    @GET("teacher/sharingSelectJurisdiction")
    Flowable<BaseReponseResult<List<GetFolderLimitBean.FolderInfo>>> getGongFolderLimit(@Query("accessToken")String accessToken,
                                                                                    @Query("folderId")int folderId);
    /**
     * Turns a folder of the user's disk into a shared folder. Permissions are sent as three pairs
     * of strings (userSee, userUpload and userAll), each with a matching Name field. The same six
     * keys appear in newShareGongFolder and both update methods below. Any pair passed as null is
     * omitted from the URL, since Retrofit skips null query values.
     */
    @POST("teacher/myDiskAddSharing")
    Flowable<BaseReponseResult> newShareFolder(@Query("accessToken")String accessToken,
                                               @Query("userSee")String userSee,
                                               @Query("userSeeName")String userSeeName,
                                               @Query("userUpload")String userUpload,
                                               @Query("userUploadName")String userUploadName,
                                               @Query("userAll")String userAll,
                                               @Query("userAllName")String userAllName,
                                               @Query("folderId")long folderId
                                               );

    /**
     * Same seven arguments and key names as newShareFolder, posted to the sharing-area path
     * instead of the my-disk one. Because the signatures match exactly, switching a caller between
     * the two only changes which endpoint receives the request.
     */
    @POST("teacher/sharingNewSharingDisk")
    Flowable<BaseReponseResult> newShareGongFolder(@Query("accessToken")String accessToken,
                                               @Query("userSee")String userSee,
                                               @Query("userSeeName")String userSeeName,
                                               @Query("userUpload")String userUpload,
                                               @Query("userUploadName")String userUploadName,
                                               @Query("userAll")String userAll,
                                               @Query("userAllName")String userAllName,
                                               @Query("folderId")long folderId
    );

    /**
     * Cancels sharing for the folders given in a single string under the key folders. This differs
     * from the plural id keys used elsewhere, such as folderIds, so code that builds the string
     * for other delete or move calls cannot simply reuse the key.
     */
    @POST("teacher/myDiskCancelSharing")
    Flowable<BaseReponseResult> cancelGongXiang(@Query("accessToken")String accessToken,
                                                @Query("folders")String folders);

    /**
     * Updates the permission pairs of an already shared folder on the user's disk. Unlike
     * newShareFolder, the folder id is sent under the query key id, not folderId, even though the
     * Java parameter is still called folderId.
     */
    @POST("teacher/myDiskUpdateSharingAuthority")
    Flowable<BaseReponseResult> updataShareFolderLimit(@Query("accessToken")String accessToken,
                                                       @Query("userSee")String userSee,
                                                       @Query("userSeeName")String userSeeName,
                                                       @Query("userUpload")String userUpload,
                                                       @Query("userUploadName")String userUploadName,
                                                       @Query("userAll")String userAll,
                                                       @Query("userAllName")String userAllName,
                                                       @Query("id")long folderId
    );

    /**
     * Shared-area counterpart of updataShareFolderLimit. It has the same permission pairs, and the
     * folder is again sent under the key id. Together with newShareGongFolder it makes up the
     * create and update pair for shared-area permissions.
     */
    @POST("teacher/sharingDiskUpdate")
    Flowable<BaseReponseResult> updataShareGongFolderLimit(@Query("accessToken")String accessToken,
                                                           @Query("userSee")String userSee,
                                                           @Query("userSeeName")String userSeeName,
                                                           @Query("userUpload")String userUpload,
                                                           @Query("userUploadName")String userUploadName,
                                                           @Query("userAll")String userAll,
                                                           @Query("userAllName")String userAllName,
                                                           @Query("id")long folderId
    );

    /**
     * Lists a lower level of the shared area and returns OtherFolderFilesBean.ResultEntity, a
     * result type that no other listing here uses. The Java parameter parentId is sent under the
     * key id, so the request looks like id=5&descId=2 for parentId 5.
     */
    @GET("teacher/sharingSelectsecondShariDiskList")
    Flowable<BaseReponseResult<OtherFolderFilesBean.ResultEntity>> getOtherShareList(@Query("accessToken")String accessToken,
                                                                                     @Query("id")int parentId,
                                                                                     @Query("descId")int descId);

    /**
     * Searches shared resources by keyword alone, with no descId or folder scope. The result
     * reuses the MyDiskListBean shape. A null keyword is omitted from the URL, leaving only the
     * token.
     */
    @GET("teacher/selectSharingResource")
    Flowable<BaseReponseResult<MyDiskListBean.ResultEntity>> searchAllShareList(@Query("accessToken")String accessToken,
                                                                                @Query("keyword")String keyword);

    /**
     * Overload without keyword: both getAllFolderAndFiles variants call selectAllResources. This
     * one sends only the token, so the server gets no filter key at all.
     */
    @GET("teacher/selectAllResources")
    Flowable<BaseReponseResult<MyDiskListBean.ResultEntity>> getAllFolderAndFiles(@Query("accessToken")String accessToken);

    /**
     * Overload that adds keyword to selectAllResources. Passing null here produces the same URL as
     * the one-argument overload, because Retrofit drops null query values.
     */
    @GET("teacher/selectAllResources")
    Flowable<BaseReponseResult<MyDiskListBean.ResultEntity>> getAllFolderAndFiles(@Query("accessToken")String accessToken,
                                                                                  @Query("keyword")String keyword);

    /**
     * Deletes files and folders in the shared area, with topParentId naming the top shared folder
     * they belong to. deleteGongFiles posts to the same path with the same keys but takes
     * folderIds before fileIds. Both arguments are Strings, so mixing up the two methods'
     * positional order would swap the ids without any compile error.
     */
    @POST("teacher/sharingDeleteFiles")
    Flowable<BaseReponseResult> delelteFolderOrFiles(@Query("accessToken")String accessToken,
                                                     @Query("fileIds")String fileIds,
                                                     @Query("folderIds")String folderIds,
                                                     @Query("topParentId")long topParentId);

    /**
     * Creates a folder under parentId with the given sharingType. The overload below omits
     * parentId altogether, so which one a caller picks decides whether the new folder is created
     * under a parent or at the level the server uses when no parent is given.
     */
    @POST("teacher/myDiskAddFolders")
    Flowable<BaseReponseResult> addNewFolder(@Query("accessToken")String accessToken,
                                             @Query("parentId")int parentId,
                                             @Query("name")String name,
                                             @Query("sharingType")int sharingType);

    /**
     * Overload of addNewFolder with no parentId key, used for folders where no parent id is
     * passed. The name and sharingType keys are the same as in the other overload.
     */
    @POST("teacher/myDiskAddFolders")
    Flowable<BaseReponseResult> addNewFolder(@Query("accessToken")String accessToken,
                                             @Query("name")String name,
                                             @Query("sharingType")int sharingType);

    /**
     * Renames a file in the shared area. Besides fileId and parentId, it sends the owning disk
     * under the key diskId, while renameGongFolder, which posts to the same path, names that key
     * topDiskId. A caller cannot just rename one key to reuse the other method.
     */
    @POST("teacher/sharingUpdateFile")
    Flowable<BaseReponseResult> renameGongFiles(@Query("accessToken")String accessToken,
                                                @Query("name")String name,
                                                @Query("parentId")int parentId,
                                                @Query("fileId")int fileId,
                                                @Query("diskId")int diskId);

    /**
     * Renames a folder in the shared area through the same sharingUpdateFile path as
     * renameGongFiles. The folder goes under folderId and the disk under topDiskId, so the key
     * names alone tell the server whether a file or a folder is being renamed.
     */
    @POST("teacher/sharingUpdateFile")
    Flowable<BaseReponseResult> renameGongFolder(@Query("accessToken")String accessToken,
                                                 @Query("name")String name,
                                                 @Query("parentId")int parentId,
                                                 @Query("folderId")int folderId,
                                                 @Query("topDiskId")int topDiskId);

    /**
     * 新建文件夹
     */
    @POST("teacher/sharingAddFolders")
    Flowable<BaseReponseResult> newFolder(@Query("accessToken") String accessToken,
                                                @Query("name") String name,
                                                @Query("parentId") long parentId);


    /**
     * Second declaration of the sharingDeleteFiles request, with folderIds before fileIds.
     * Retrofit matches values by key name, so the server sees the same keys as with
     * delelteFolderOrFiles. Only the Java argument order and the order of keys in the URL differ.
     */
    @POST("teacher/sharingDeleteFiles")
    Flowable<BaseReponseResult> deleteGongFiles(@Query("accessToken") String accessToken,
                                                @Query("folderIds") String folderIds,
                                                       @Query("fileIds") String fileIds,
                        @Query("topParentId") long topParentId);

    /**
     * 查看文件的路径
     * @param accessToken
     * @param filePath
     * @return
     */
    @GET("teacher/getViewUrl")
    Flowable<BaseReponseResult<String>> getFileUrl(@Query("accessToken") String accessToken,
                                                @Query("filePath") String filePath);

}
