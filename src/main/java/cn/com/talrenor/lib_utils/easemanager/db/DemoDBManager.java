/*
 * Singleton through which every query goes via helper(), which asks DbOpenHelper for the current
 * user's helper on each call. A user switch in DemoHelper therefore redirects later reads and
 * writes to that user's file with no extra step. All public methods synchronize on the single
 * instance, so calls from different threads run one at a time. Writes keyed by id use replace,
 * which overwrites whole rows. Reads build new collections from cursors that are closed in finally
 * blocks, and each method does nothing and returns an empty or default result when the database is
 * not open.
 */
package cn.com.talrenor.lib_utils.easemanager.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.domain.InviteMessage;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.domain.TopUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * All reads and writes of the signed-in user's chat database (see DbOpenHelper). The database is
 * the current chat user's; closeDB() lets go of it (sign-in, sign-out).
 */
public class DemoDBManager {

    private static DemoDBManager dbMgr = new DemoDBManager();

    private DemoDBManager() {
    }

    public static synchronized DemoDBManager getInstance() {
        return dbMgr;
    }

    /**
     * Resolved again on every call; while the user and context stay the same, DbOpenHelper hands
     * back the cached helper.
     */
    private DbOpenHelper helper() {
        return DbOpenHelper.getInstance(DemoHelper.getInstance().getContext(), DemoHelper.getInstance().getCurrentUsernName());
    }

    // ---------------------------------------------------------------- contacts

    /**
     * save contact list
     */
    public synchronized void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = helper().getWritableDatabase();
        if (db.isOpen()) {
            // The delete and the reinserts share one transaction. If any replace throws,
            // endTransaction runs without the success mark and rolls back, so the old list
            // survives. An empty list leaves the table empty.
            db.beginTransaction();
            try {
                db.delete(UserDao.TABLE_NAME, null, null);
                for (EaseUser user : contactList) {
                    db.replace(UserDao.TABLE_NAME, null, userValues(user));
                }
                // This must come before endTransaction, or the whole batch is rolled back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * get contact list, keyed by chat id
     */
    public synchronized Map<String, EaseUser> getContactList() {
        SQLiteDatabase db = helper().getReadableDatabase();
        Map<String, EaseUser> users = new Hashtable<String, EaseUser>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + UserDao.TABLE_NAME, null);
            try {
                while (cursor.moveToNext()) {
                    String username = cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_ID));
                    String nick = cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_NICK));
                    String avatar = cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_AVATAR));
                    EaseUser user = new EaseUser(username);
                    user.setNick(nick);
                    user.setAvatar(avatar);
                    // The initial letter used for index grouping is worked out on each read rather
                    // than stored.
                    EaseCommonUtils.setUserInitialLetter(user);
                    users.put(username, user);
                }
            } finally {
                cursor.close();
            }
        }
        return users;
    }

    /**
     * delete a contact
     */
    public synchronized void deleteContact(String username) {
        SQLiteDatabase db = helper().getWritableDatabase();
        if (db.isOpen()) {
            // Deleting a name with no row changes nothing.
            db.delete(UserDao.TABLE_NAME, UserDao.COLUMN_NAME_ID + " = ?", new String[]{username});
        }
    }

    /**
     * save a contact
     */
    public synchronized void saveContact(EaseUser user) {
        SQLiteDatabase db = helper().getWritableDatabase();
        if (db.isOpen()) {
            // replace removes any row with the same id and inserts this one, so a contact saved
            // without a nick loses the nick stored before.
            db.replace(UserDao.TABLE_NAME, null, userValues(user));
        }
    }

    private ContentValues userValues(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put(UserDao.COLUMN_NAME_ID, user.getUsername());
        // A null nick or avatar is left out of the values, so that column is NULL in the new row.
        if (user.getNick() != null) {
            values.put(UserDao.COLUMN_NAME_NICK, user.getNick());
        }
        if (user.getAvatar() != null) {
            values.put(UserDao.COLUMN_NAME_AVATAR, user.getAvatar());
        }
        return values;
    }

    // ---------------------------------------------------------------- friend requests

    /**
     * save a message
     *
     * @return the new row's id, or -1
     */
    public synchronized Integer saveMessage(InviteMessage message) {
        SQLiteDatabase db = helper().getWritableDatabase();
        // -1 stays the result when the database is not open, and insert also returns -1 when the
        // row cannot be inserted.
        int id = -1;
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(InviteMessgeDao.COLUMN_NAME_FROM, message.getFrom());
            values.put(InviteMessgeDao.COLUMN_NAME_TIME, message.getTime());
            values.put(InviteMessgeDao.COLUMN_NAME_REASON, message.getReason());
            values.put(InviteMessgeDao.COLUMN_NAME_STATUS, message.getStatus().ordinal());
            id = (int) db.insert(InviteMessgeDao.TABLE_NAME, null, values);
            // The new id is written back into the message so that the caller can later pass it to
            // updateMessage; on failure the message gets -1.
            message.setId(id);
        }
        return id;
    }

    /**
     * update message
     */
    public synchronized void updateMessage(int msgId, ContentValues values) {
        SQLiteDatabase db = helper().getWritableDatabase();
        if (db.isOpen()) {
            // Only the columns present in values change; the adapter passes just the status.
            db.update(InviteMessgeDao.TABLE_NAME, values, InviteMessgeDao.COLUMN_NAME_ID + " = ?",
                    new String[]{String.valueOf(msgId)});
        }
    }

    /**
     * get messages, newest first
     */
    public synchronized List<InviteMessage> getMessagesList() {
        SQLiteDatabase db = helper().getReadableDatabase();
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + InviteMessgeDao.TABLE_NAME + " order by "
                    + InviteMessgeDao.COLUMN_NAME_TIME + " desc", null);
            try {
                // Statuses are stored as ordinals and read back by index. For example, a stored 1
                // becomes values()[1], and a value outside the array skips setStatus.
                InviteMessage.InviteMessageStatus[] statuses = InviteMessage.InviteMessageStatus.values();
                while (cursor.moveToNext()) {
                    InviteMessage msg = new InviteMessage();
                    msg.setId(cursor.getInt(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_ID)));
                    msg.setFrom(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_FROM)));
                    msg.setReason(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_REASON)));
                    msg.setTime(cursor.getLong(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_TIME)));
                    int status = cursor.getInt(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_STATUS));
                    if (status >= 0 && status < statuses.length) {
                        msg.setStatus(statuses[status]);
                    }
                    msgs.add(msg);
                }
            } finally {
                cursor.close();
            }
        }
        return msgs;
    }

    /**
     * delete the requests from one user
     */
    public synchronized void deleteMessage(String from) {
        SQLiteDatabase db = helper().getWritableDatabase();
        if (db.isOpen()) {
            // This removes every request from that sender, not a single row.
            db.delete(InviteMessgeDao.TABLE_NAME, InviteMessgeDao.COLUMN_NAME_FROM + " = ?", new String[]{from});
        }
    }

    /**
     * number of friend requests not yet seen
     */
    public synchronized int getUnreadNotifyCount() {
        int count = 0;
        SQLiteDatabase db = helper().getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select " + InviteMessgeDao.COLUMN_NAME_UNREAD_MSG_COUNT + " from "
                    + InviteMessgeDao.UNREAD_TABLE_NAME + " where " + InviteMessgeDao.COLUMN_NAME_UNREAD_ID + " = ?",
                    new String[]{"1"});
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return count;
    }

    public synchronized void setUnreadNotifyCount(int count) {
        SQLiteDatabase db = helper().getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(InviteMessgeDao.COLUMN_NAME_UNREAD_ID, 1);
            values.put(InviteMessgeDao.COLUMN_NAME_UNREAD_MSG_COUNT, count);
            // replace on id 1 creates the row the first time and overwrites it after that, so this
            // method keeps one counter row.
            db.replace(InviteMessgeDao.UNREAD_TABLE_NAME, null, values);
        }
    }

    // ---------------------------------------------------------------- pinned conversations

    public synchronized void saveTopUser(TopUser user) {
        // A null user or an empty name is ignored without any message.
        if (user == null || TextUtils.isEmpty(user.getUserName())) {
            return;
        }
        SQLiteDatabase db = helper().getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(TopUserDao.COLUMN_NAME_ID, user.getUserName());
            values.put(TopUserDao.COLUMN_NAME_TIME, user.getTime());
            // Pinning the same conversation again overwrites its stored time.
            db.replace(TopUserDao.TABLE_NAME, null, values);
        }
    }

    public synchronized void deleteTopUser(String userName) {
        SQLiteDatabase db = helper().getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TopUserDao.TABLE_NAME, TopUserDao.COLUMN_NAME_ID + " = ?", new String[]{userName});
        }
    }

    public synchronized Map<String, TopUser> getTopUserList() {
        SQLiteDatabase db = helper().getReadableDatabase();
        Map<String, TopUser> users = new Hashtable<String, TopUser>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TopUserDao.TABLE_NAME, null);
            try {
                while (cursor.moveToNext()) {
                    TopUser user = new TopUser();
                    user.setUserName(cursor.getString(cursor.getColumnIndex(TopUserDao.COLUMN_NAME_ID)));
                    user.setTime(cursor.getLong(cursor.getColumnIndex(TopUserDao.COLUMN_NAME_TIME)));
                    users.put(user.getUserName(), user);
                }
            } finally {
                cursor.close();
            }
        }
        return users;
    }

    /**
     * Lets go of the database; the next call opens the current user's database again.
     */
    public synchronized void closeDB() {
        // After this, the next helper() call finds no instance and opens the current user's
        // database again.
        DbOpenHelper.closeDB();
    }
}
