// Part of the OkGo stand-in: keeps upload/download Progress records (serialized) in the stand-in's
// own SQLite database "okgo.db" under OkGo's application context, in insertion order. Without
// OkGo.getInstance().init(app) the records live in memory only.
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class ProgressStore {

    private static final String TAG = "OkGoProgressStore";
    private static Helper helper;

    private final String table;
    /** Used only while OkGo has no context. */
    private final LinkedHashMap<String, byte[]> memory = new LinkedHashMap<>();

    ProgressStore(String table) {
        this.table = table;
    }

    private static final class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, "okgo.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String t : new String[]{"download", "upload"}) {
                // Each record is stored as one serialized data blob next to its tag and status,
                // unlike OkGo's own okgo.db, whose tables keep every Progress field in a column of
                // its own.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + t
                        + " (tag TEXT PRIMARY KEY, status INTEGER, data BLOB)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase db() {
        Context context = OkGo.getInstance().getContext();
        // Without a context the callers fall back to the in-memory map, which is lost with the
        // process, whereas OkGo's own getContext fails when init was never called.
        if (context == null) return null;
        if (helper == null || helper.context != context) {
            if (helper != null) helper.close();
            helper = new Helper(context);
        }
        return helper.getWritableDatabase();
    }

    private static byte[] toBytes(Progress progress) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(progress);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            Log.w(TAG, "cannot store progress " + progress.tag, e);
            return null;
        }
    }

    private static Progress fromBytes(byte[] data) {
        if (data == null) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            Object o = in.readObject();
            in.close();
            return (Progress) o;
        } catch (Exception e) {
            Log.w(TAG, "cannot read stored progress", e);
            return null;
        }
    }

    /** Inserts the record, or updates it in place (keeping its position) when the tag exists. */
    synchronized boolean replace(Progress progress) {
        if (progress == null || progress.tag == null) return false;
        byte[] data = toBytes(progress);
        if (data == null) return false;
        SQLiteDatabase db = db();
        if (db == null) {
            memory.put(progress.tag, data);
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("status", progress.status);
        values.put("data", data);
        int rows = db.update(table, values, "tag = ?", new String[]{progress.tag});
        if (rows == 0) {
            values.put("tag", progress.tag);
            db.insert(table, null, values);
        }
        return true;
    }

    synchronized Progress get(String tag) {
        SQLiteDatabase db = db();
        if (db == null) return fromBytes(memory.get(tag));
        Cursor c = db.query(table, new String[]{"data"}, "tag = ?", new String[]{tag}, null, null, null);
        try {
            return c.moveToFirst() ? fromBytes(c.getBlob(0)) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Records in insertion order; {@code statuses} null means all, else those whose status is in the
     * list ({@code include} true) or not in it ({@code include} false).
     */
    synchronized List<Progress> query(int[] statuses, boolean include) {
        List<Progress> list = new ArrayList<>();
        SQLiteDatabase db = db();
        if (db == null) {
            for (byte[] data : memory.values()) {
                Progress p = fromBytes(data);
                if (p != null && matches(p.status, statuses, include)) list.add(p);
            }
            return list;
        }
        Cursor c = db.query(table, new String[]{"status", "data"}, null, null, null, null, "rowid ASC");
        try {
            while (c.moveToNext()) {
                if (!matches(c.getInt(0), statuses, include)) continue;
                Progress p = fromBytes(c.getBlob(1));
                if (p != null) list.add(p);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static boolean matches(int status, int[] statuses, boolean include) {
        if (statuses == null) return true;
        boolean found = false;
        for (int s : statuses) if (s == status) found = true;
        return found == include;
    }

    synchronized void delete(String tag) {
        SQLiteDatabase db = db();
        if (db == null) {
            memory.remove(tag);
            return;
        }
        db.delete(table, "tag = ?", new String[]{tag});
    }

    synchronized void clear() {
        SQLiteDatabase db = db();
        if (db == null) {
            memory.clear();
            return;
        }
        db.delete(table, null, null);
    }
}
