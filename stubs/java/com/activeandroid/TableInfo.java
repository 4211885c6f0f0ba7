/* Replacement for ActiveAndroid (not served): maps a Model class to its table and rows to instances. */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Table name, id column and @Column fields of one Model class (its own and its superclasses'
 * up to Model). Makes sure the table exists with every column before the first statement on it,
 * and runs SQL with typed bound arguments.
 */
public final class TableInfo {
    private static final Map<Class<?>, TableInfo> INFOS = new HashMap<>();

    private final Class<? extends Model> type;
    private final String tableName;
    private final String idName;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> columns = new ArrayList<>();
    /** The database in which the table was last checked. */
    private SQLiteDatabase checkedIn;

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        idName = table != null ? table.id() : "Id";
        Set<String> seen = new HashSet<>();
        seen.add(idName.toLowerCase(Locale.US));
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = column.name().isEmpty() ? field.getName() : column.name();
                // A subclass field hides a superclass column of the same (case-insensitive) name.
                if (!seen.add(name.toLowerCase(Locale.US))) {
                    continue;
                }
                sqlType(field.getType());
                field.setAccessible(true);
                fields.add(field);
                columns.add(name);
            }
        }
    }

    public static TableInfo of(Class<? extends Model> type) {
        synchronized (INFOS) {
            TableInfo info = INFOS.get(type);
            if (info == null) {
                info = new TableInfo(type);
                INFOS.put(type, info);
            }
            return info;
        }
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdName() {
        return idName;
    }

    /** The database, with this table created and given any column it lacks. */
    private synchronized SQLiteDatabase open() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (checkedIn == db) {
            return db;
        }
        // Tables are created, and missing columns added, here on the first statement for each
        // database; ActiveAndroid creates its tables when the database is first created and
        // changes them only through migration scripts.
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < fields.size(); i++) {
            create.append(", ").append(columns.get(i)).append(' ').append(sqlType(fields.get(i).getType()));
            Column column = fields.get(i).getAnnotation(Column.class);
            if (column.unique()) {
                create.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
        }
        db.execSQL(create.append(')').toString());

        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        for (int i = 0; i < fields.size(); i++) {
            if (!existing.contains(columns.get(i).toLowerCase(Locale.US))) {
                // SQLite cannot add a UNIQUE column, so an added column has no constraint.
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columns.get(i) + ' '
                        + sqlType(fields.get(i).getType()));
            }
        }
        checkedIn = db;
        return db;
    }

    /** Inserts the model's row, or updates it by id; returns the id (null if the insert failed). */
    Long save(Model model) {
        SQLiteDatabase db = open();
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < fields.size(); i++) {
                putValue(values, columns.get(i), fields.get(i).get(model));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        Long id = model.getId();
        // When an id is set but updates no row, this goes on to insert the row under that id;
        // ActiveAndroid's save only updates when the id is set.
        if (id != null) {
            if (db.update(tableName, values, idName + " = ?", new String[]{String.valueOf(id)}) > 0) {
                return id;
            }
            values.put(idName, id);
        }
        long row = db.insert(tableName, null, values);
        // A failed insert (-1) leaves the id as it was, so a model that was never saved returns
        // null; ActiveAndroid stores the -1 as the id.
        if (row != -1) {
            model.setId(row);
        }
        return model.getId();
    }

    /** Runs a SELECT on this table with args bound to its ? placeholders; one instance a row. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> query(String sql, final Object[] args) {
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                bind(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
        List<T> result = new ArrayList<>();
        try {
            Map<String, Integer> index = new HashMap<>();
            String[] names = cursor.getColumnNames();
            for (int i = 0; i < names.length; i++) {
                index.put(names[i].toLowerCase(Locale.US), i);
            }
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Model model = constructor.newInstance();
                Integer idIndex = index.get(idName.toLowerCase(Locale.US));
                if (idIndex != null && !cursor.isNull(idIndex)) {
                    model.setId(cursor.getLong(idIndex));
                }
                for (int i = 0; i < fields.size(); i++) {
                    Integer col = index.get(columns.get(i).toLowerCase(Locale.US));
                    if (col != null) {
                        readValue(cursor, col, fields.get(i), model);
                    }
                }
                result.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot fill " + type.getName() + " from " + tableName, e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Runs a statement that returns no rows (e.g. DELETE) with args bound to its placeholders. */
    public void execute(String sql, Object[] args) {
        SQLiteStatement statement = open().compileStatement(sql);
        try {
            bind(statement, args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private static void bind(SQLiteProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Model) {
                arg = ((Model) arg).getId();
            }
            int index = i + 1;
            if (arg == null) {
                program.bindNull(index);
            } else if (arg instanceof Boolean) {
                program.bindLong(index, (Boolean) arg ? 1 : 0);
            } else if (arg instanceof Float || arg instanceof Double) {
                program.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                program.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof byte[]) {
                program.bindBlob(index, (byte[]) arg);
            } else {
                program.bindString(index, arg.toString());
            }
        }
    }

    /** SQLite column type of a field type; other types cannot be stored. */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        // Fields of other types, such as enums or short, throw here; ActiveAndroid stores an enum
        // by its name and a short as INTEGER.
        throw new IllegalArgumentException("unsupported @Column type " + t.getName());
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, ((Model) value).getId());
        }
    }

    @SuppressWarnings("unchecked")
    private static void readValue(Cursor cursor, int col, Field field, Model model) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (cursor.isNull(col)) {
            if (!t.isPrimitive()) {
                field.set(model, null);
            }
            return;
        }
        Object value;
        if (t == String.class) {
            value = cursor.getString(col);
        } else if (t == int.class || t == Integer.class) {
            value = cursor.getInt(col);
        } else if (t == long.class || t == Long.class) {
            value = cursor.getLong(col);
        } else if (t == boolean.class || t == Boolean.class) {
            value = cursor.getInt(col) != 0;
        } else if (t == double.class || t == Double.class) {
            value = cursor.getDouble(col);
        } else if (t == float.class || t == Float.class) {
            value = cursor.getFloat(col);
        } else if (t == byte[].class) {
            value = cursor.getBlob(col);
        } else {
            // A Model reference: load the referenced row by its id.
            TableInfo ref = of((Class<? extends Model>) t);
            List<Model> rows = ref.query("SELECT * FROM " + ref.tableName + " WHERE " + ref.idName + " = ?",
                    new Object[]{cursor.getLong(col)});
            value = rows.isEmpty() ? null : rows.get(0);
        }
        field.set(model, value);
    }
}
