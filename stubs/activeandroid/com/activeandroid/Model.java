/*
 * Stand-in for ActiveAndroid's Model (see ActiveAndroid.java): a row of the subclass's table.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public abstract class Model {
    Long id;

    /**
     * Inserts the row, or replaces it when it was loaded or saved before.
     */
    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                Object value = field.get(this);
                String name = ActiveAndroid.columnName(field);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id != null) {
            values.put("Id", id);
        }
        // When id is set, this stub replaces the whole row by Id, unlike ActiveAndroid, which
        // inserts only when the id is null and otherwise updates the existing row in place.
        id = db.insertWithOnConflict(ActiveAndroid.tableName(getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return id;
    }
}
