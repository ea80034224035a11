/*
 * Absolute endpoint URLs for honor, class profile, cooperation permission, album, photo and class
 * activity operations. Each one is the base returned by HttpContent.getInstance().HttpHead()
 * followed by a relative path. The concatenation happens once, when this class is initialized, so
 * the base in effect at that moment is fixed into every constant.
 */
package cn.com.talrenor.fra_work_bjkj;

import com.hyphenate.easeui.content.HttpContent;

public class OkGoHttpContent {
    public static final String HONOR_PUSH_FILE = HttpContent.getInstance().HttpHead() + "teacher/honorUploadFile";
    public static final String HONOR_FINAL_SAVE = HttpContent.getInstance().HttpHead() + "teacher/addHonor";
    public static final String HONOR_FINAL_EDIT = HttpContent.getInstance().HttpHead() + "teacher/updateHonor";
    public static final String HONOR_DELETE_HONOR = HttpContent.getInstance().HttpHead() + "teacher/deleteHonor";
    public static final String HONOR_HONOR_DETAIL = HttpContent.getInstance().HttpHead() + "teacher/getHonorDetail";
    /**
     * Has the same relative path as ESHttpBJKJService.getClazzInfo.
     */
    public static final String HONOR_CLAZZ_INFO = HttpContent.getInstance().HttpHead() + "teacher/getArchivesInfo";
    public static final String HONOR_CLAZZ_PUSH_FACE = HttpContent.getInstance().HttpHead() + "teacher/uploadZoneFace";
    public static final String HONOR_CLAZZ_FINAL_SAVE = HttpContent.getInstance().HttpHead() + "teacher/saveZone";
    public static final String HONOR_CLAZZ_PERMESSION_SAVE = HttpContent.getInstance().HttpHead() + "teacher/rightUserSave";
    public static final String HONOR_CLAZZ_PERMESSION_DETAIL = HttpContent.getInstance().HttpHead() + "teacher/rightUserDetail";
    public static final String HONOR_CLAZZ_ALBUM_SAVE = HttpContent.getInstance().HttpHead() + "teacher/saveAlbum";
    public static final String HONOR_CLAZZ_PHOTO_DELETE = HttpContent.getInstance().HttpHead() + "teacher/deleteImage";
    public static final String HONOR_CLAZZ_ALBUM_DELETE = HttpContent.getInstance().HttpHead() + "teacher/deleteAlbum";
    /**
     * Photo handling uses two paths, savePhoto and uploadPhoto, just as honors pair
     * honorUploadFile with addHonor.
     */
    public static final String HONOR_CLAZZ_PHOTO_SAVE_NAME = HttpContent.getInstance().HttpHead() + "teacher/savePhoto";
    public static final String HONOR_CLAZZ_PHOTO_SAVE_FIELE = HttpContent.getInstance().HttpHead() + "teacher/uploadPhoto";
    public static final String HONOR_CLAZZ_ACTIVITY_DELETE = HttpContent.getInstance().HttpHead() + "teacher/deleteActivity";
    public static final String HONOR_CLAZZ_RIGHTUSERDELETE = HttpContent.getInstance().HttpHead() + "teacher/rightUserDelete";
    public static final String HONOR_CLAZZ_ADDACTIVITY = HttpContent.getInstance().HttpHead() + "teacher/addActivity";
    public static final String HONOR_CLAZZ_UPLOADDYNAMICFILE = HttpContent.getInstance().HttpHead() + "teacher/uploadDynamicFile";
    public static final String HONOR_CLAZZ_UPDATEACTIVITY = HttpContent.getInstance().HttpHead() + "teacher/updateActivity";
    public static final String HONOR_CLAZZ_GETWORKCOMMIT = HttpContent.getInstance().HttpHead() + "teacher/getWorkCommit";
}
