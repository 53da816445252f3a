// Stand-in for ActiveAndroid's Model: save() writes the @Column fields (as text) to the model's table.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : getClass().getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    Object value = f.get(this);
                    // All @Column values are written here as text and read back in loadFromCursor
                    // as String, so only String fields work; ActiveAndroid itself maps each field
                    // type to a matching SQLite type.
                    values.put(f.getAnnotation(Column.class).name(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mId == null) {
            mId = db.insert(ActiveAndroid.tableName(getClass()), null, values);
        } else {
            db.update(ActiveAndroid.tableName(getClass()), values, "Id = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    /** Fills this model from the cursor's current row. */
    public final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
        mId = cursor.getLong(cursor.getColumnIndex("Id"));
        for (Field f : getClass().getDeclaredFields()) {
            if (f.isAnnotationPresent(Column.class)) {
                f.setAccessible(true);
                f.set(this, cursor.getString(cursor.getColumnIndex(f.getAnnotation(Column.class).name())));
            }
        }
    }
}
