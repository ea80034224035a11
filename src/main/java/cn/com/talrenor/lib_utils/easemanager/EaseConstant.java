/*
 * Holds intent extra keys, three chat-type codes and message attribute names as plain constants.
 * It stands alone and is not the library EaseConstant class that Constant extends.
 */
package cn.com.talrenor.lib_utils.easemanager;

public class EaseConstant{
    //extra user Id
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";

    //单聊
    public static final int CHATTYPE_SINGLE = 1;
    //群聊
    public static final int CHATTYPE_GROUP = 2;
    //聊天室
    public static final int CHATTYPE_CHATROOM = 3;

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    //表情
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";

    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    /**
     * Compared as a plain string, so an at-list entry must be exactly "ALL", in upper case, to
     * match.
     */
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
}
