/*
 * Builds server addresses for the current environment. setChannel reads the EnvType code stored
 * under AppContent.BUILDCONFIG_ENVTYPE, using the context given to init, and maps it to a base
 * address; HttpHead and the endpoint methods append fixed paths to that. Construction already
 * calls setChannel, so init must run before the first getInstance call.
 */
package com.hyphenate.easeui.content;

import android.content.Context;
import android.net.Uri;

import com.hyphenate.easeui.utils.PreferenceUtils;

public class HttpContent {
    private static HttpContent instance;


    //构建字符串
    public static final String BUILDCONFIG = "cn.com.talrenor.esplatform.BuildConfig";

    /*************/

    // 以下地址在实例创建时按当前环境生成
    public String HTTP_MAIN = setChannel();
    /**
     * Instance fields initialize in declaration order, so HTTP_MAIN is set before this line reads
     * it; these field values are fixed at construction, while the methods of the same names
     * re-read the environment on each call.
     */
    public String HTTP_HEAD = HTTP_MAIN + "mobileServer/";
    public String CLOUD_SHARE_URL = HTTP_MAIN + "disk/#/common/getShareMessage?&shareId=";

    /**
     * These call HttpHead(), so each reads the preference again instead of reusing HTTP_HEAD.
     */
    public String UPLOAD_CLOUD = HttpHead() + "teacher/uploadDiskFile";
    public String HTTP_HOMEWORK_PUSH_FILE = HttpHead() + "teacher/uploadWork";
    public String HTTP_HOMEWORK_PUSH_FINAL = HttpHead() + "teacher/saveWork";
    public String HTTP_HOMEWORK_PUSH_FILE_PING = HttpHead() + "teacher/uploadWorkCommitComment";
    public String HTTP_HOMEWORK_PUSH_PING_FINAL = HttpHead() + "teacher/addWorkCommentCommit";


    public static long DEFAULT_MILLISECONDS = 60; //超时时间配置
    public static final int REUQEST_CODE_NO_LOGIN = -2; //提示没有登录的状态码
    public static final int REUQEST_CODE_NO_LIMIT = -3; //提示用户没有权限

    /*获取Cookies*/
    public static String VIEW_MESSAGE = "teacher/viewMessage";

    public static String TEACHERAPP = "teacherandroid";  //http请求的系统标示

    /*根Url*/
    public static final String HTTP_FILES = "http://file.platform.example";  //上传的文件地址
    public static final String JSINTERFACE_NAME = "esMobile"; //混合开发提供注入对象的名称，唯一标识

    private static Context context;
    private static String s;


    private HttpContent() {

    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances.
     */
    public static synchronized HttpContent getInstance() {
        if (instance == null) {
            instance = new HttpContent();

        }
        return instance;
    }

    public static void init(Context context) {
        HttpContent.context = context;
    }

    /**
     * 获取应用的跳转地址
     *
     * @param appId       应用id
     * @param accessToken 缓存的accessToken
     * @return 应用的跳转地址
     */
    public String getAppUrl(int appId, String accessToken) {
        // Example: appId 7 and token abc give HttpHead() followed by
        // teacher/application/7?accessToken=abc.
        String backUrl = HttpHead() + "teacher/application/" + appId + "?accessToken=" + accessToken;
        return backUrl;
    }

    /**
     * 云盘分享资询点击的跳转地址
     *
     * @param appId
     * @param accessToken 缓存的accessToken
     * @param weburl      需要跳转的网址地址
     * @return 分享后的跳转地址
     */
    public String getNewsUrl(long appId, String accessToken, String weburl) {
        // Uri.encode percent-encodes weburl so its own ?, & and = stay inside the redirectUrl
        // value instead of splitting the outer query.
        String backUrl = HttpHead() + "teacher/application/" + appId + "?accessToken=" + accessToken + "&redirectUrl=" + Uri.encode(weburl);
        return backUrl;
    }


    public String setChannel() {
        // Read on every call; with nothing stored the default is MEETYUN, and a code outside 1 to
        // 4 falls past the switch to the same MEETYUN address below.
        int refInt = PreferenceUtils.getPrefInt(context, AppContent.BUILDCONFIG_ENVTYPE, EnvType.MEETYUN);
        switch (refInt) {
            case EnvType.MEETYUN:
                return "http://www.platform.example/";
            case EnvType.DEMO:
                return "http://demo.partner.example/";
            case EnvType.BJHRCLOUD:
                return "http://www.cloudhost.example/";
            case EnvType.TEST:
                return "http://test.partner.example/";
        }
        return "http://www.platform.example/";
    }

    //.封装的方法
    public String HttpHead() {
        return setChannel() + "mobileServer/";
    }

    /*云盘的分享的地址*/
    public String CLOUD_SHARE_URL() {
        // Built on setChannel directly, not HttpHead(), so this path sits at the host root without
        // mobileServer/.
        return setChannel() + "disk/#/common/getShareMessage?&shareId=";
    }

    /*云盘的上传地址*/
    public String UPLOAD_CLOUD() {
        return HttpHead() + "teacher/uploadDiskFile";
    }

    /*作业上传的地址*/
    public String HTTP_HOMEWORK_PUSH_FILE() {
        return HttpHead() + "teacher/uploadWork";
    }

    /*作业单独接口最后上传*/
    public String HTTP_HOMEWORK_PUSH_FINAL() {
        return HttpHead() + "teacher/saveWork";
    }

    public String HTTP_HOMEWORK_PUSH_FILE_PING() {
        return HttpHead() + "teacher/uploadWorkCommitComment";
    }

    public String HTTP_HOMEWORK_PUSH_PING_FINAL() {
        return HttpHead() + "teacher/addWorkCommentCommit";
    }
}
