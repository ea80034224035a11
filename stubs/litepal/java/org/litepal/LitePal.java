// Stand-in for LitePal's entry point (org.litepal.LitePal): holds the application context and opens
// the one database file "litepal.db" through Android's SQLiteOpenHelper. Tables are created by
// DataSupport on first use of each model class.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {

    public static final String DB_NAME = "litepal.db";

    private static Context context;
    private static Helper helper;

    private LitePal() {
    }

    /** Call once from Application.onCreate. */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext();
        app = app != null ? app : ctx;
        if (app != context && helper != null) {
            helper.close();
            helper = null;
        }
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) has not been called");
            }
            helper = new Helper(context);
        }
        return helper.getWritableDatabase();
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
