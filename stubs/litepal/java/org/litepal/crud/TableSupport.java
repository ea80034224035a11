// Part of the LitePal stand-in: maps a model class to its table — one column per declared
// non-static, non-transient field of a supported type (also from superclasses below DataSupport),
// plus the autoincrement "id" column, which a field named id (any case) of type int/long shares.
// Tables are created on first use and missing columns are added with ALTER TABLE.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class TableSupport {

    static final String ID = "id";

    final Class<?> modelClass;
    final String table;
    /** Columns other than id, by field. */
    final List<Field> columns;
    /** The model's own id field (int/long/Integer/Long named id in any case), or null. */
    final Field idField;

    private static final Map<Class<?>, TableSupport> CACHE = new HashMap<>();
    private static SQLiteDatabase cachedFor;

    private TableSupport(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.table = modelClass.getSimpleName();
        List<Field> cols = new ArrayList<>();
        Field id = null;
        Set<String> seen = new HashSet<>();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                String type = sqlType(f.getType());
                if (type == null) continue;
                String lower = f.getName().toLowerCase(Locale.ROOT);
                if (lower.equals(ID) || lower.equals("_id")) {
                    Class<?> t = f.getType();
                    if (id == null && (t == int.class || t == long.class || t == Integer.class || t == Long.class)) {
                        f.setAccessible(true);
                        id = f;
                    }
                    continue;
                }
                if (!seen.add(lower)) continue;
                f.setAccessible(true);
                cols.add(f);
            }
        }
        this.columns = Collections.unmodifiableList(cols);
        this.idField = id;
    }

    /** The table of {@code modelClass}, created or extended in the database when first asked for. */
    static TableSupport of(Class<?> modelClass) {
        synchronized (CACHE) {
            if (cachedFor != LitePal.getDatabase()) {
                // another database (a new app's storage): its tables are made again
                CACHE.clear();
                cachedFor = LitePal.getDatabase();
            }
            TableSupport t = CACHE.get(modelClass);
            if (t == null) {
                t = new TableSupport(modelClass);
                t.ensureTable(LitePal.getDatabase());
                CACHE.put(modelClass, t);
            }
            return t;
        }
    }

    static SQLiteDatabase db() {
        return LitePal.getDatabase();
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    /**
     * Tables here are created and given new columns on first use with no version number; LitePal
     * builds them from the mapping list in litepal.xml and changes existing tables only when the
     * version set there rises.
     */
    private void ensureTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(table))
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns) {
            sql.append(", ").append(q(f.getName())).append(' ').append(sqlType(f.getType()));
        }
        sql.append(')');
        db.execSQL(sql.toString());
        Set<String> existing = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + q(table) + ")", null);
        try {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
        } finally {
            c.close();
        }
        for (Field f : columns) {
            if (!existing.contains(f.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + q(table) + " ADD COLUMN " + q(f.getName()) + ' ' + sqlType(f.getType()));
            }
        }
    }

    static String q(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /** All column values of {@code model}, or only those differing from a new instance's (plus {@code toDefault}). */
    ContentValues toValues(Object model, boolean changedOnly, Set<String> toDefault) {
        Object blank = changedOnly ? newInstanceOrNull() : null;
        ContentValues values = new ContentValues();
        for (Field f : columns) {
            Object value = get(f, model);
            if (changedOnly) {
                boolean reset = toDefault != null && toDefault.contains(f.getName().toLowerCase(Locale.ROOT));
                Object defaultValue = blank != null ? get(f, blank) : typeDefault(f.getType());
                if (reset) {
                    value = defaultValue;
                } else if (same(value, defaultValue)) {
                    continue;
                }
            }
            put(values, f.getName(), value);
        }
        return values;
    }

    private static boolean same(Object a, Object b) {
        if (a == null) return b == null;
        if (a instanceof byte[] && b instanceof byte[]) return java.util.Arrays.equals((byte[]) a, (byte[]) b);
        return a.equals(b);
    }

    private static Object typeDefault(Class<?> t) {
        if (!t.isPrimitive()) return null;
        if (t == boolean.class) return Boolean.FALSE;
        if (t == char.class) return '\0';
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        return 0;
    }

    private static Object get(Field f, Object model) {
        try {
            return f.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void put(ContentValues values, String key, Object value) {
        if (value == null) values.putNull(key);
        else if (value instanceof String) values.put(key, (String) value);
        else if (value instanceof Integer) values.put(key, (Integer) value);
        else if (value instanceof Long) values.put(key, (Long) value);
        else if (value instanceof Short) values.put(key, (Short) value);
        else if (value instanceof Byte) values.put(key, (Byte) value);
        else if (value instanceof Boolean) values.put(key, ((Boolean) value) ? 1 : 0);
        else if (value instanceof Float) values.put(key, (Float) value);
        else if (value instanceof Double) values.put(key, (Double) value);
        else if (value instanceof Character) values.put(key, String.valueOf(value));
        else if (value instanceof Date) values.put(key, ((Date) value).getTime());
        else if (value instanceof byte[]) values.put(key, (byte[]) value);
        else values.put(key, String.valueOf(value));
    }

    Object newInstanceOrNull() {
        try {
            Constructor<?> c = modelClass.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** A model filled from the cursor's current row. */
    <T> T fromCursor(Cursor cursor, Class<T> type) {
        Object model = newInstanceOrNull();
        if (model == null) throw new IllegalStateException(type.getName() + " needs a no-argument constructor");
        int idIndex = cursor.getColumnIndex(ID);
        long id = idIndex >= 0 ? cursor.getLong(idIndex) : 0;
        for (Field f : columns) {
            int index = cursor.getColumnIndex(f.getName());
            if (index < 0) continue;
            try {
                setField(f, model, cursor, index);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        ((DataSupport) model).baseObjId = id;
        setId(model, id);
        return type.cast(model);
    }

    void setId(Object model, long id) {
        if (idField == null) return;
        try {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) idField.set(model, (int) id);
            else idField.set(model, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(Field f, Object model, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        boolean isNull = c.isNull(i);
        if (isNull && !t.isPrimitive()) {
            f.set(model, null);
            return;
        }
        if (isNull) return;
        if (t == String.class) f.set(model, c.getString(i));
        else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
        else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
        else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
        else if (t == byte.class || t == Byte.class) f.set(model, (byte) c.getInt(i));
        else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
        else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
        else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
        else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            if (s != null && s.length() > 0) f.set(model, s.charAt(0));
        } else if (t == Date.class) f.set(model, new Date(c.getLong(i)));
        else if (t == byte[].class) f.set(model, c.getBlob(i));
    }

    /** Splits LitePal-style conditions: [0] the where clause, the rest its arguments. */
    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length <= 1) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
