/*
 * Collects int codes in independent groups: request and result codes for screen round-trips, file
 * move and copy outcomes, transfer states, and share-limit request codes. Values repeat across
 * groups, so a code means something only within its own group.
 */
package cn.com.talrenor.lib_utils.content;

public class CloudContent {
    /**
     * Equals TRANSMIT_WAIT, which is also 0. Compare this only with screen result codes, never
     * with transfer states.
     */
    public static final int RESULT_CLOUD_OK = 0;
    public static final int RESULT_CLOUD_FINISH = 123;
    public static final int REQUEST_CLOUD = 111;
    public static final int REQUEST_CLOUD_GONG= 777;

    public static final int REQUEST_PUSH = 4;
    public static final int RESULT_PUSH_OK = 5;
    public static final int RESULT_REFRESH_DATA = 1212;//返回刷新数据的resultCode

    public static final int MOVE_FOLDER_FILES_RESULT_OK = 222;
    public static final int COPY_FOLDER_FILES_RESULT_OK = 888;

    public static final int MOVE_FOLDER_FILES_RESULT_CANCEL = 333;
    public static final int COPY_FOLDER_FILES_RESULT_CANCEL = 999;

    /**
     * The transfer states run 0 to 3 in a row, from waiting through in progress and complete to
     * failed.
     */
    public static final int TRANSMIT_WAIT = 0;//待传输
    public static final int TRANSMIT_ING = 1;//正在传输
    public static final int TRANSMIT_COMPLETE = 2;//传输完成
    public static final int TRANSMIT_FAIL = 3;//传输失败


    //添加分享权限 限制消息转发，仅可查看。
    public static final int REQUEST_ADD_SHARE_LIMIT_PUSH = 555;
    /**
     * The three share-limit codes 444, 555 and 666 are distinct, so a single result handler can
     * tell them apart.
     */
    public static final int REQUEST_ADD_SHARE_LIMIT_ONLY_SEE = 666;
    public static final int REQUEST_ADD_SHARE_LIMIT_ALL = 444;
}
