/*
 * Central store of app-wide constants: key strings for person data, settings and flags,
 * directories under external storage, and fixed sizes, page lengths and request codes. Other
 * classes read them by name; BUILDCONFIG_ENVTYPE, for one, is the preference key
 * HttpContent.setChannel reads to choose the server.
 */
package com.hyphenate.easeui.content;

import android.os.Environment;

public class AppContent {

    public static final int CIRCLE_MAX_IMAGES_NUM = 9;

    /**
     * Same value as EaseConstant.MINE_ZXING_STR, so changing only one of them leaves the two out
     * of step.
     */
    public static final String MINE_ZXING_STR = "minezxing";
    public static final String NOHAVE_LOGIN = "还没有登录";
    public static final String START_APP = "ESMessageRemindActivity.class";

    /**
     * Where one of these keys is used to store a value, changing its text makes values stored
     * under the old text unreachable.
     */
    public static final String PERSON_PHONE_NUM = "person_phone_num";
    public static final String PERSON_USERFACE = "person_userface";
    public static final String PERSON_USERNAME = "person_username";
    public static final String PERSON_USERID = "person_userId";

    public static final String PERSON_NAME = "person_name";
    public static final String PERSON_QIANMING = "person_qianming";
    public static final String PERSON_EMAIL = "person_email";
    public static final String PERSON_BIRTHDAY = "person_birthday";
    public static final String PERSON_COMPANYNAME = "person_companyname";
    public static final String PERSON_COMPANYID = "person_companyid";
    public static final String PERSON_COMPANYTYPE = "person_companytype";
    public static final String PERSON_COMPANY_ADDRESS = "person_company_address";
    public static final String PERSON_HUANXIN_ID = "person_huanxin_id";

    public static final String PERSON_HAVE_CLAZZ = "person_have_clazz";
    public static final String NOTICE_PUBLISHER_LIMIT = "notice_publisher_limit";

    public static final String SETTING_SHOW_PHONE_NUM = "setting_show_phone_num";
    public static final String SETTING_SETTING_TOP_CHAT = "group_setting_top_chat";
    public static final String SETTING_NEWS_DISTURB = "group_setting_news_disturb";
    public static final String SETTING_ENTER_STYLE = "setting_enter_style";

    public static final String IS_FIRST_OPEN = "is_first_open";//"存储是否第一次加载"
    public static final String IS_CAN_INTENT_LOGIN = "is_can_intent_login";//是否可以跳转到登录页面
    public static final String IS_OPEN_ZONE = "is_open_zone"; // 是否开通班级空间

    public static final String CLOUD_SHARE_LIST_DESC = "cloud_share_list_desc"; // 网盘分享列表按时间降序
    public static final String CLOUD_FILES_LIST_DESC = "cloud_files_list_desc"; // 网盘文件列表按时间降序

    /**
     * HttpContent.setChannel reads an EnvType code under this key and uses EnvType.MEETYUN when
     * nothing is stored.
     */
    public static final String BUILDCONFIG_ENVTYPE = "buildconfig_envtype";//运行环境的标记缓存


    public static final String PHOTOS_PATH = "esPhotos"; //相册路径
    /**
     * Built once, when the class loads, from Environment.getExternalStorageDirectory(); each path
     * ends in a slash so a file name can be appended directly.
     */
    public static final String DOWN_FILE = Environment.getExternalStorageDirectory() + "/esplatform/esfile/"; //存储文件
    public static final String DOWN_APK = Environment.getExternalStorageDirectory() + "/esplatform/apk/"; //存储安装包
    public static final String ERROR_FILE = Environment.getExternalStorageDirectory() + "/esplatform/crash/"; //存储崩溃报告
    public static final String FILE_TEMP_PATH = Environment.getExternalStorageDirectory()+"/esplatform/file/"; //存储临时文件路径

    /**
     * Not final: COOKIES, CLAZZ_ID_SELECTED, REQUEST_INSTALL_APK and ZXING_RESULT can be
     * reassigned at run time, and every reader then sees the new value.
     */
    public static String COOKIES = "es_cookies"; //全局的Cookies
    public static String CLAZZ_ID_SELECTED = "clazz_in_selected"; //选中的班级

    public static final int PHOTO_SIZE_WIDTH = 300;  //配图的缩略图高和宽
    public static final int PHOTO_SIZE_HEIGHT = 400;

    public static final int HTTP_PAGE_SIZE = 20; //HTTP请求分页的配置
    public static final int NOTICE_NOREAD_NUM = 10; //未下阅人员显示的条目数

    /**
     * Same text as the accessToken query parameter name used by ESHttpService and by the URLs
     * HttpContent builds.
     */
    public static final String ACCESSTOKEN_CODE = "accessToken"; //AccessToken请求码
    public static int REQUEST_INSTALL_APK = 11; //请求安装应用程序

    public static String ZXING_RESULT = "zxing_result"; // 二维码扫描返回的结果


}
