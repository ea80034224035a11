/*
 * Opens a per-user SQLite file and, on first open, creates four tables: contacts keyed by chat id,
 * friend requests with auto-increment ids, an unread counter, and pinned conversations. Column
 * names come from the Dao classes, so the schema and the queries in DemoDBManager use the same
 * strings. getInstance keeps one shared helper, swapping it out whenever the user or the
 * application context changes. closeDB drops it, so the next getInstance opens a new one.
 */
package cn.com.talrenor.lib_utils.easemanager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database of one signed-in user ("<user>_demo.db"): friends, friend requests and
 * pinned conversations.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLite call onUpgrade, which as written leaves existing tables
     * unchanged.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE "
            + UserDao.TABLE_NAME + " ("
            + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
            + UserDao.COLUMN_NAME_NICK + " TEXT, "
            + UserDao.COLUMN_NAME_AVATAR + " TEXT);";

    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE "
            + InviteMessgeDao.TABLE_NAME + " ("
            + InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, "
            + InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER);";

    /**
     * A table of counters keyed by id; DemoDBManager only ever reads and writes id 1.
     */
    private static final String UNREAD_COUNT_TABLE_CREATE = "CREATE TABLE "
            + InviteMessgeDao.UNREAD_TABLE_NAME + " ("
            + InviteMessgeDao.COLUMN_NAME_UNREAD_ID + " INTEGER PRIMARY KEY, "
            + InviteMessgeDao.COLUMN_NAME_UNREAD_MSG_COUNT + " INTEGER);";

    private static final String TOP_USER_TABLE_CREATE = "CREATE TABLE "
            + TopUserDao.TABLE_NAME + " ("
            + TopUserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
            + TopUserDao.COLUMN_NAME_TIME + " INTEGER);";

    /**
     * These three static fields are touched only inside the synchronized static methods, so they
     * change together.
     */
    private static DbOpenHelper instance;
    private static String instanceUser;
    private static Context instanceContext;

    private DbOpenHelper(Context context, String user) {
        super(context, getDatabaseName(user), null, DATABASE_VERSION);
    }

    /**
     * One helper per signed-in user; a different user gets a new helper on its own file.
     */
    public static synchronized DbOpenHelper getInstance(Context context, String user) {
        // String.valueOf turns a null user into "null" instead of throwing. For example, asking
        // for "alice" while "bob" is open fails the equals check, closes bob's helper and opens
        // "alice_demo.db". The context is compared by identity with the application context.
        if (instance == null || !String.valueOf(user).equals(instanceUser) || instanceContext != context.getApplicationContext()) {
            if (instance != null) {
                instance.close();
            }
            instance = new DbOpenHelper(context.getApplicationContext(), user);
            instanceUser = String.valueOf(user);
            instanceContext = context.getApplicationContext();
        }
        return instance;
    }

    private static String getDatabaseName(String user) {
        // For example, "alice" gives "alice_demo.db", and a null user gives "null_demo.db".
        return user + "_demo.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(USERNAME_TABLE_CREATE);
        db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
        db.execSQL(UNREAD_COUNT_TABLE_CREATE);
        db.execSQL(TOP_USER_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized void closeDB() {
        if (instance != null) {
            try {
                instance.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // instanceContext is left set; with instance null, the next getInstance rebuilds
            // anyway.
            instance = null;
            instanceUser = null;
        }
    }
}
