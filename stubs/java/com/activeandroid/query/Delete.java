/* Replacement for ActiveAndroid (not served): start of a DELETE statement. */
package com.activeandroid.query;

import com.activeandroid.Model;

/** {@code new Delete().from(Type.class).where(...).execute()} deletes rows of Type's table. */
public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
