/*
 * A thin front for DemoDBManager: each method forwards to the singleton, so it reads and writes
 * the database of whichever user DemoHelper reports at call time. It keeps no state of its own.
 * The table and column names are shared with DbOpenHelper and DemoDBManager, and the status column
 * is public so the adapter can build update values.
 */
package cn.com.talrenor.lib_utils.easemanager.db;

import android.content.ContentValues;
import android.content.Context;

import cn.com.talrenor.lib_utils.easemanager.domain.InviteMessage;

import java.util.List;

/**
 * Friend requests the signed-in user received or had answered, and how many are unseen.
 */
public class InviteMessgeDao {

    static final String TABLE_NAME = "new_friends_msgs";
    static final String COLUMN_NAME_ID = "id";
    static final String COLUMN_NAME_FROM = "username";
    static final String COLUMN_NAME_TIME = "time";
    static final String COLUMN_NAME_REASON = "reason";
    /**
     * The value stored under this column is the InviteMessageStatus ordinal.
     */
    public static final String COLUMN_NAME_STATUS = "status";

    static final String UNREAD_TABLE_NAME = "new_friends_unread";
    /**
     * Only row 1 of this table is ever used, as the single unread counter.
     */
    static final String COLUMN_NAME_UNREAD_ID = "id";
    static final String COLUMN_NAME_UNREAD_MSG_COUNT = "unreadMsgCount";

    /**
     * The context is not kept, so any two instances behave the same.
     */
    public InviteMessgeDao(Context context) {
    }

    /**
     * save a message
     *
     * @return the row id
     */
    public Integer saveMessage(InviteMessage message) {
        return DemoDBManager.getInstance().saveMessage(message);
    }

    /**
     * update message
     */
    public void updateMessage(int msgId, ContentValues values) {
        DemoDBManager.getInstance().updateMessage(msgId, values);
    }

    /**
     * get messages
     */
    public List<InviteMessage> getMessagesList() {
        return DemoDBManager.getInstance().getMessagesList();
    }

    public void deleteMessage(String from) {
        DemoDBManager.getInstance().deleteMessage(from);
    }

    /**
     * Returns 0 while no counter has been saved.
     */
    public int getUnreadMessagesCount() {
        return DemoDBManager.getInstance().getUnreadNotifyCount();
    }

    public void saveUnreadMessageCount(int count) {
        DemoDBManager.getInstance().setUnreadNotifyCount(count);
    }
}
