/*
 * Static helpers over ActiveAndroid's Select and Delete queries. Most finders, and deleteByWhere,
 * first ask CWGlobal for the current user. When its USER_ID is null they return an empty list or
 * do nothing, without touching the database. The where strings use ? placeholders, which are
 * filled in order from selectionArg.
 */
package com.dalbemex.tyhealthapp.util;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    public static <T extends Model> List<T> findAll(Class<? extends Model> table) {
        if (CWGlobal.instance().getUser().USER_ID == null)
            return new ArrayList<T>();
        return new Select().from(table).execute();
    }

    public static <T extends Model> List<T> findAllByWhere(Class<? extends Model> table, String where, Object... selectionArg) {
        if (CWGlobal.instance().getUser().USER_ID == null)
            return new ArrayList<T>();
        return new Select().from(table).where(where, selectionArg).execute();
    }

    /**
     * Runs without the USER_ID check. Returns the first matching row, or null when nothing
     * matches, and deletes every further match as a side effect. For example, three rows with the
     * same imgKey leave one row, and that row is returned.
     */
    public static <T extends Model> T findOnceByWhere(Class<? extends Model> table, String where, Object... selectionArg) {

        List<T> list = new Select().from(table).where(where, selectionArg).execute();
        if (list.size() == 0)
            return null;
        else {
            //把数据库多余的数据删除
            for(int i=1;i<list.size();i++){
                list.get(i).delete();
            }
            return list.get(0);
        }
    }

    public static <T extends Model> List<T> findAllByWhereByOrder(Class<? extends Model> table, String orderType, String where, Object... selectionArg) {
        if (CWGlobal.instance().getUser().USER_ID == null)
            return new ArrayList<T>();
        // orderType is a column name with " DESC" appended, so the largest values come first.
        return new Select().from(table).where(where, selectionArg).orderBy(orderType + " DESC").execute();
    }

    public static <T extends Model> List<T> findHistoryRecord(Class<? extends Model> table, int historyLimit, String orderType, String where, Object... selectionArg) {
        if (CWGlobal.instance().getUser().USER_ID == null)
            return new ArrayList<T>();

        // Returns at most historyLimit rows in descending orderType order; for example,
        // historyLimit 10 gives the ten rows with the highest values.
        return new Select().from(table).limit(historyLimit).where(where, selectionArg).orderBy(orderType + " DESC").execute();
    }

    public static <T extends Model> List<T> findAllByPage(Class<? extends Model> table, int limit, int page) {
        if (CWGlobal.instance().getUser().USER_ID == null)
            return new ArrayList<T>();
        // page is 1-based. With limit 20 and page 3, the query skips (3 - 1) * 20 = 40 rows and
        // returns rows 41 to 60.
        return new Select().from(table).limit(limit).offset((page - 1) * limit).execute();
    }

    public static <T extends Model> List<T> findAllByPageByWhere(Class<? extends Model> table, int limit, int page, String where, Object... selectionArg) {
        if (CWGlobal.instance().getUser().USER_ID == null)
            return new ArrayList<T>();
        return new Select().from(table).limit(limit).offset((page - 1) * limit).where(where, selectionArg).execute();
    }


    /**
     * Clears the whole table, without the USER_ID check.
     */
    public static void deleteAll(Class<? extends Model> table) {
        new Delete().from(table).execute();
    }

    public static void deleteByWhere(Class<? extends Model> table, String where, Object... selectionArg) {
        if (CWGlobal.instance().getUser().USER_ID != null)
            new Delete().from(table).where(where, selectionArg).execute();
    }

    public static void delete(Model model) {
        model.delete();
    }

    public static void save(Model model) {
        model.save();
    }

    // 开启事务插入数据
    public static void saveByTransaction(List<? extends Model> models) {
        // All saves share one transaction, which is marked successful only after every save
        // returns. If any save throws, endTransaction in finally rolls back the rows saved so far.
        ActiveAndroid.beginTransaction();
        try {
            for (Model model : models) {
                model.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

}
