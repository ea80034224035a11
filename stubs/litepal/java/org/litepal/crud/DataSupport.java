// Stand-in for LitePal's DataSupport (org.litepal.crud.DataSupport): base class of the app's table
// models, stored in "litepal.db" through Android's SQLite with values passed as SQL parameters.
// Conditions are LitePal-style: conditions[0] is the where clause ("name = ? and x = ?"), the
// rest are its arguments.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataSupport {

    /** Row id once saved or read from the database; 0 before. */
    long baseObjId;
    private transient Set<String> fieldsToSetToDefault;

    protected DataSupport() {
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the model (all columns), or rewrites its row when already saved; fills the id back. */
    public synchronized boolean save() {
        try {
            TableSupport t = TableSupport.of(getClass());
            SQLiteDatabase db = TableSupport.db();
            ContentValues values = t.toValues(this, false, null);
            if (isSaved()) {
                int rows = db.update(TableSupport.q(t.table), values, TableSupport.ID + " = ?",
                        new String[]{String.valueOf(baseObjId)});
                if (rows > 0) return true;
            }
            long id = db.insert(TableSupport.q(t.table), null, values);
            if (id == -1) return false;
            baseObjId = id;
            t.setId(this, id);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Updates the rows matching {@code conditions} (the first row found) or inserts this model. */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        List<? extends DataSupport> found = where(conditions).find(getClass());
        if (found.isEmpty()) return save();
        TableSupport t = TableSupport.of(getClass());
        ContentValues values = t.toValues(this, false, null);
        for (DataSupport row : found) {
            TableSupport.db().update(TableSupport.q(t.table), values, TableSupport.ID + " = ?",
                    new String[]{String.valueOf(row.baseObjId)});
        }
        baseObjId = found.get(0).baseObjId;
        t.setId(this, baseObjId);
        return true;
    }

    /**
     * Writes the fields whose values differ from a new instance's (and those named in
     * setToDefault) to the row with this id. Returns the number of rows changed.
     */
    public synchronized int update(long id) {
        TableSupport t = TableSupport.of(getClass());
        ContentValues values = t.toValues(this, true, fieldsToSetToDefault);
        if (values.size() == 0) return 0;
        int rows = TableSupport.db().update(TableSupport.q(t.table), values, TableSupport.ID + " = ?",
                new String[]{String.valueOf(id)});
        fieldsToSetToDefault = null;
        return rows;
    }

    /** Like update(id), for every row matching {@code conditions} (all rows without conditions). */
    public synchronized int updateAll(String... conditions) {
        TableSupport t = TableSupport.of(getClass());
        ContentValues values = t.toValues(this, true, fieldsToSetToDefault);
        if (values.size() == 0) return 0;
        int rows = TableSupport.db().update(TableSupport.q(t.table), values,
                TableSupport.whereClause(conditions), TableSupport.whereArgs(conditions));
        fieldsToSetToDefault = null;
        return rows;
    }

    /** Makes the next update/updateAll write this field's default value. */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) fieldsToSetToDefault = new HashSet<>();
        fieldsToSetToDefault.add(fieldName.toLowerCase(Locale.ROOT));
    }

    /** Deletes this model's row. Returns the number of rows deleted. */
    public synchronized int delete() {
        if (!isSaved()) return 0;
        int rows = delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    // ---- static API ----

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static ClusterQuery limit(int value) {
        return new ClusterQuery().limit(value);
    }

    public static ClusterQuery offset(int value) {
        return new ClusterQuery().offset(value);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) return new ClusterQuery().find(modelClass);
        List<T> list = new ArrayList<>();
        for (long id : ids) {
            T model = find(modelClass, id);
            if (model != null) list.add(model);
        }
        return list;
    }

    public static <T> T find(Class<T> modelClass, long id) {
        return new ClusterQuery().where(TableSupport.ID + " = ?", String.valueOf(id)).findFirst(modelClass);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new ClusterQuery().findFirst(modelClass);
    }

    public static <T> T findLast(Class<T> modelClass) {
        return new ClusterQuery().findLast(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return new ClusterQuery().count(modelClass);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return new ClusterQuery().where(conditions).count(modelClass) > 0;
    }

    public static int delete(Class<?> modelClass, long id) {
        TableSupport t = TableSupport.of(modelClass);
        return TableSupport.db().delete(TableSupport.q(t.table), TableSupport.ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /** Deletes the rows matching {@code conditions}, or all rows. Returns the number deleted. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        TableSupport t = TableSupport.of(modelClass);
        return TableSupport.db().delete(TableSupport.q(t.table),
                conditions == null || conditions.length == 0 ? "1" : TableSupport.whereClause(conditions),
                TableSupport.whereArgs(conditions));
    }

    /** Sets {@code values} (keys are field names) on the rows matching {@code conditions}, or all rows. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        TableSupport t = TableSupport.of(modelClass);
        if (values == null || values.size() == 0) return 0;
        return TableSupport.db().update(TableSupport.q(t.table), values,
                TableSupport.whereClause(conditions), TableSupport.whereArgs(conditions));
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return updateAll(modelClass, values, TableSupport.ID + " = ?", String.valueOf(id));
    }

    /** Saves every model of the collection in one transaction. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return;
        SQLiteDatabase db = TableSupport.db();
        db.beginTransaction();
        try {
            for (T model : collection) {
                if (!model.save()) throw new IllegalStateException("cannot save " + model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy, String limit) {
        TableSupport t = TableSupport.of(modelClass);
        List<T> list = new ArrayList<>();
        Cursor c = TableSupport.db().query(TableSupport.q(t.table), null, where, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) list.add(t.fromCursor(c, modelClass));
        } finally {
            c.close();
        }
        return list;
    }
}
