/* Replacement for ActiveAndroid (not served): base class of the classes stored as table rows. */
package com.activeandroid;

/**
 * A row of the table named by the subclass's @Table; its @Column fields are the columns. The id
 * is null until the row is first saved or when the instance was not read from the database.
 */
public abstract class Model {
    private Long mId;

    public Long getId() {
        return mId;
    }

    void setId(Long id) {
        mId = id;
    }

    /** Inserts the row, or updates it when it has an id; returns the row's id. */
    public Long save() {
        return TableInfo.of(getClass()).save(this);
    }

    /** Deletes this row (by id); an unsaved instance deletes nothing. */
    public void delete() {
        if (mId != null) {
            TableInfo info = TableInfo.of(getClass());
            info.execute("DELETE FROM " + info.getTableName() + " WHERE " + info.getIdName() + " = ?",
                    new Object[]{mId});
        }
    }
}
