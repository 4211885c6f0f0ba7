/* Replacement for ActiveAndroid (not served): the FROM part of a Select or Delete, with its clauses. */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the statement with ? placeholders; where-arguments, limit and offset are bound as
 * values, never joined into the SQL text. orderBy is SQL text given by the caller.
 */
public final class From {
    private final Class<? extends Model> table;
    private final boolean delete;
    private String where;
    private final List<Object> whereArgs = new ArrayList<>();
    private String orderBy;
    private Integer limit;
    private Integer offset;

    From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    /** Adds a condition; a second call is joined to the first with AND. */
    public From where(String clause, Object... args) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        if (args != null) {
            Collections.addAll(whereArgs, args);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    public From offset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Runs the query and returns its rows; for a Delete, deletes the matching rows and returns an
     * empty list.
     */
    public <T extends Model> List<T> execute() {
        TableInfo info = TableInfo.of(table);
        List<Object> args = new ArrayList<>(whereArgs);
        StringBuilder sql = new StringBuilder(delete ? "DELETE FROM " : "SELECT * FROM ").append(info.getTableName());
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (delete) {
            info.execute(sql.toString(), args.toArray());
            return new ArrayList<>();
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null || offset != null) {
            // SQLite needs a LIMIT before OFFSET; -1 means no limit.
            sql.append(" LIMIT ?");
            args.add(limit != null ? limit : -1);
            if (offset != null) {
                sql.append(" OFFSET ?");
                args.add(offset);
            }
        }
        return info.query(sql.toString(), args.toArray());
    }

    /** The first row of the query, or null when none matches. */
    public <T extends Model> T executeSingle() {
        Integer saved = limit;
        limit = 1;
        try {
            List<T> rows = execute();
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            limit = saved;
        }
    }
}
