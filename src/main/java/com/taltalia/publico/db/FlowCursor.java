/*
 * Wraps a plain Cursor so callers read columns by name and get a fallback, instead of checking
 * indexes and nulls themselves. from() is the only way to get one. Every typed getter goes through
 * hasValue to choose between the stored value and the default.
 */
package com.taltalia.publico.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.taltalia.qvweb.publico.utils.EncryptUtil;

/**
 * Cursor that reads columns by name and answers a default when the column is missing or null.
 */
public class FlowCursor extends CursorWrapper {

    private FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public static FlowCursor from(Cursor cursor) {
        // Avoids wrapping a cursor that is already a FlowCursor a second time.
        return cursor instanceof FlowCursor ? (FlowCursor) cursor : new FlowCursor(cursor);
    }

    private boolean hasValue(int index) {
        // getColumnIndex gives -1 for an unknown column, so isNull runs only on a real index.
        return index != -1 && !isNull(index);
    }

    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return hasValue(index) ? getString(index) : null;
    }

    /**
     * A column written with EncryptUtil.encodeWithAes, read back in plain text.
     */
    public String getEncryptStringOrDefault(String columnName) {
        String value = getStringOrDefault(columnName);
        return value == null ? null : EncryptUtil.decodeWithAes(value);
    }

    public int getIntOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        // A missing or null column gives 0, so a stored 0 and an absent value read the same. The
        // two-argument long overload lets a caller tell them apart.
        return hasValue(index) ? getInt(index) : 0;
    }

    public long getLongOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return hasValue(index) ? getLong(index) : 0;
    }

    public Long getLongOrDefault(String columnName, Long defValue) {
        int index = getColumnIndex(columnName);
        return hasValue(index) ? Long.valueOf(getLong(index)) : defValue;
    }
}
