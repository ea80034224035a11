// Stand-in for LitePal's ClusterQuery: where/order/limit/offset collected, then find/findFirst/
// findLast/count run one parameterised SELECT on the model's table.
package org.litepal.crud;

import android.database.Cursor;

import java.util.List;

/**
 * Gathers where, order, limit and offset, then runs them as one SELECT on the model's table;
 * unlike LitePal's ClusterQuery, this stub has no select() for choosing columns and no sum,
 * average, max or min.
 */
public class ClusterQuery {

    private String[] conditions;
    private String orderBy;
    private String limit;
    private String offset;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public ClusterQuery offset(int value) {
        this.offset = String.valueOf(value);
        return this;
    }

    private String limitClause() {
        if (offset == null) return limit;
        return offset + "," + (limit == null ? "-1" : limit);
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, TableSupport.whereClause(conditions),
                TableSupport.whereArgs(conditions), orderBy, limitClause());
    }

    public <T> T findFirst(Class<T> modelClass) {
        String saved = limit;
        limit = "1";
        if (orderBy == null) orderBy = TableSupport.ID + " ASC";
        List<T> list = find(modelClass);
        limit = saved;
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> list;
        if (orderBy == null) {
            String savedLimit = limit;
            orderBy = TableSupport.ID + " DESC";
            limit = "1";
            list = find(modelClass);
            orderBy = null;
            limit = savedLimit;
            return list.isEmpty() ? null : list.get(0);
        }
        list = find(modelClass);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public int count(Class<?> modelClass) {
        TableSupport t = TableSupport.of(modelClass);
        String where = TableSupport.whereClause(conditions);
        String sql = "SELECT COUNT(*) FROM " + TableSupport.q(t.table) + (where == null ? "" : " WHERE " + where);
        Cursor c = TableSupport.db().rawQuery(sql, TableSupport.whereArgs(conditions));
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
