// Stand-in for the EaseUI kit's EaseCommonUtils, with the project's addition createCheckMessageMingCard (a card
// message): network check, a contact's index letter, and the one-line digest and time text of a message.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.content.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.util.HanziToPinyin;
import com.hyphenate.util.NetUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EaseCommonUtils {

    public static boolean isNetWorkConnected(Context context) {
        return NetUtils.hasNetwork(context);
    }

    /** Sets the letter the contact is indexed under: the first letter of its nick's pinyin, else "#". */
    public static void setUserInitialLetter(EaseUser user) {
        String letter = "#";
        String name = !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : user.getUsername();
        if (!TextUtils.isEmpty(name) && !Character.isDigit(name.charAt(0))) {
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
            if (!tokens.isEmpty() && tokens.get(0).target.length() > 0) {
                char c = Character.toUpperCase(tokens.get(0).target.charAt(0));
                if (c >= 'A' && c <= 'Z') {
                    letter = String.valueOf(c);
                }
            }
        }
        user.setInitialLetter(letter);
    }

    /**
     * The card message: a text message to {@code to} (a user or, when it names a group, the group) whose
     * attributes carry the card's name, face and chat id; null when there is no recipient.
     */
    public static EMMessage createCheckMessageMingCard(String to, String content, String cardName, String cardFace,
                                                       String cardHuanXinId) {
        if (TextUtils.isEmpty(to)) {
            return null;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        if (EMClient.getInstance().groupManager().getGroup(to) != null) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.setAttribute(EaseConstant.MESSAGE_ATTR_IS_MINGPIAN, true);
        message.setAttribute(EaseConstant.MESSAGE_ATTR_MINGPIAN_NAME, cardName == null ? "" : cardName);
        message.setAttribute(EaseConstant.MESSAGE_ATTR_MINGPIAN_FACE, cardFace == null ? "" : cardFace);
        message.setAttribute(EaseConstant.MESSAGE_ATTR_MINGPIAN_HUANXIN, cardHuanXinId == null ? "" : cardHuanXinId);
        return message;
    }

    /** The one-line text a conversation row or a notification shows for a message. */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_MINGPIAN, false)) {
                    return "[名片]" + message.getStringAttribute(EaseConstant.MESSAGE_ATTR_MINGPIAN_NAME, "");
                }
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }

    /** A message time as a row shows it: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd". */
    public static String getTimestampString(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
