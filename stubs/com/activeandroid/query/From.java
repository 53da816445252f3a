// Stand-in for ActiveAndroid's From clause: a where clause with ? parameters, read into models.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

public final class From {
    private final Class<? extends Model> type;
    private String where = "1";
    private String[] args = new String[0];

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... values) {
        where = clause;
        args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        Cursor c = ActiveAndroid.getDatabase(type).rawQuery("SELECT * FROM " + ActiveAndroid.tableName(type) + " WHERE " + where + " LIMIT 1", args);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            // A new model is made for every row read; ActiveAndroid reuses an instance already in
            // its cache for that id.
            T model = (T) type.newInstance();
            model.loadFromCursor(c);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
    }
}
