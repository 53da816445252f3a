// Stand-in for the ActiveAndroid ORM: models kept in the app's SQLite database.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

public final class ActiveAndroid {
    private static SQLiteDatabase db;

    public static void initialize(Context context) {
        db = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
    }

    public static void dispose() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /** The database, with the model's table made from its annotations if it is not there yet. */
    public static SQLiteDatabase getDatabase(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : type.getDeclaredFields()) {
            if (f.isAnnotationPresent(Column.class)) {
                sql.append(", ").append(f.getAnnotation(Column.class).name()).append(" TEXT");
            }
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    public static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }
}
