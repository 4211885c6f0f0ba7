/* Replacement for ActiveAndroid (not served): start of a SELECT query. */
package com.activeandroid.query;

import com.activeandroid.Model;

/** {@code new Select().from(Type.class)...execute()} reads whole rows of Type's table. */
public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
