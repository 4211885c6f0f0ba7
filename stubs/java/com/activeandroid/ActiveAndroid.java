/* Replacement for ActiveAndroid (not served): opens the app's SQLite database and runs its transactions. */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the one database file, {@value #DATABASE_NAME}, that every Model table lives in. Tables
 * are created (and widened with new columns) the first time each Model class is used.
 */
public final class ActiveAndroid {
    private static final String DATABASE_NAME = "qinban.db";

    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    /** Opens (creating if needed) the database in the context's database folder. */
    public static synchronized void initialize(Context context) {
        String path = context.getDatabasePath(DATABASE_NAME).getPath();
        if (database != null && database.isOpen()) {
            if (path.equals(database.getPath())) {
                return;
            }
            database.close();
        }
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /** The open database; initialize must have been called. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return database;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
