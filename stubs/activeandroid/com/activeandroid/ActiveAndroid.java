/*
 * Stand-in for the ActiveAndroid library, which no registry here serves. It keeps the models'
 * tables in a real SQLite database: a table per @Table class, a column per @Column field and an
 * "Id" key, created on first use. Only what the app calls is here.
 */
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sCreated = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        sCreated.clear();
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), "Application.db", null, 1) {
            // Both callbacks are empty in this stub, unlike ActiveAndroid, whose helper creates
            // every model table when the database is created and runs migration scripts on
            // upgrade. Here tables come only from getDatabase.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The database, with the table of the given model created if it is not there yet.
     */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        SQLiteDatabase db = sHelper.getWritableDatabase();
        // Each model's table is created lazily on its first getDatabase call after initialize, so
        // a model never passed here has no table.
        if (sCreated.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(type)
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Class<?> t = field.getType();
                String sqlType = t == double.class || t == float.class ? "REAL"
                        : t == String.class ? "TEXT" : "INTEGER";
                sql.append(", ").append(columnName(field)).append(' ').append(sqlType);
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    public static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Builds one model object per row of the cursor and closes it.
     */
    public static <T extends Model> List<T> rows(Class<? extends Model> type, Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T item = (T) type.newInstance();
                item.id = cursor.getLong(cursor.getColumnIndex("Id"));
                for (Field field : columns(type)) {
                    int i = cursor.getColumnIndex(columnName(field));
                    Class<?> t = field.getType();
                    if (cursor.isNull(i)) {
                        continue;
                    } else if (t == double.class || t == float.class) {
                        field.set(item, t == double.class ? (Object) cursor.getDouble(i) : (Object) cursor.getFloat(i));
                    } else if (t == boolean.class) {
                        field.setBoolean(item, cursor.getInt(i) != 0);
                    } else if (t == int.class || t == long.class) {
                        field.set(item, t == int.class ? (Object) cursor.getInt(i) : (Object) cursor.getLong(i));
                    } else {
                        field.set(item, cursor.getString(i));
                    }
                }
                list.add(item);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
