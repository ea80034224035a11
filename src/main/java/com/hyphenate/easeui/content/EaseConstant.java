/*
 * Shared constants for the chat UI: names of extension attributes that mark special message kinds,
 * intent extra names with the chat-type codes sent under them, and a few limits and paths. Some
 * values repeat AppContent's, and IMAG_CACHE builds the same directory as AppContent.DOWN_FILE.
 */
package com.hyphenate.easeui.content;

import android.os.Environment;

public class EaseConstant {
    public static final String MESSAGE_ATTR_IS_GONGZIDAN = "message_attr_is_gongzidan"; //工资单
    /**
     * The attribute key text is message_attr_is_zixun; senders and readers match on that text, not
     * on the constant's name.
     */
    public static final String MESSAGE_ATTR_IS_GONGGAO = "message_attr_is_zixun"; //公告
    public static final String MESSAGE_ATTR_IS_MINGPIAN = "message_attr_is_mingpian";
    public static final String MESSAGE_ATTR_TYPE = "message_attr_type"; //消息的类型
    public static final String MESSAGE_ATTR_IS_2 = "message_attr_is_2";
    public static final String MESSAGE_ATTR_CHECK = "message_attr_check"; //是否需要审核
    public static final String MESSAGE_ATTR_IS_CHECK = "message_attr_is_check"; //是否审核过

    public static final String MESSAGE_ATTR_IS_XITONGTISHI = "message_attr_is_xitongtishi";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call"; // 是否是视频通话
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call"; // 是否是语音通话

    public static final String MESSAGE_ATTR_NEIRONG = "message_attr_neirong";
    public static final String MESSAGE_ATTR_MINGPIAN_HUANXIN = "message_attr_mingpian_huanxin";
    public static final String MESSAGE_ATTR_MINGPIAN_FACE = "message_attr_mingpian_face";
    public static final String MESSAGE_ATTR_MINGPIAN_NAME = "message_attr_mingpian_name";

    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";

    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    /**
     * Not final, so ADMIN can be reassigned at run time.
     */
    public static String ADMIN = "admin";
    public static final String MINE_ZXING_STR = "minezxing";
    public static final String DIY_HUANXIN_ID = "diy_huanxin_id";

    public static final int CIRCLE_MAX_IMAGES_NUM = 9;
    public static final String PHOTOS_PATH = "esPhotos"; //相册路径
    /**
     * Computed once at class load from the external storage directory and ends in a slash.
     */
    public static final String IMAG_CACHE = Environment.getExternalStorageDirectory() + "/esplatform/esfile/"; //缓存文件夹

    public static final String NEWS_REMIND = "title";

}
