// Stand-in for DBFlow's FlowCursor (no registry serves DBFlow): a Cursor whose reads by column name
// give the type's default for a NULL or absent column. Own code over android.database.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public final class FlowCursor extends CursorWrapper {

    FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private int valueIndex(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? index : -1;
    }

    public long getLongOrDefault(String columnName) {
        int index = valueIndex(columnName);
        return index == -1 ? 0L : getLong(index);
    }

    public int getIntOrDefault(String columnName) {
        int index = valueIndex(columnName);
        return index == -1 ? 0 : getInt(index);
    }

    public float getFloatOrDefault(String columnName) {
        int index = valueIndex(columnName);
        return index == -1 ? 0f : getFloat(index);
    }

    public String getStringOrDefault(String columnName) {
        int index = valueIndex(columnName);
        return index == -1 ? null : getString(index);
    }
}
