/*
 * Stand-in for DBFlow 4's Property (subset): a typed column, the conditions made on it.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

public class Property<T> implements IProperty {
    private final String columnName;

    /**
     * The table argument is ignored in this stub, whereas DBFlow's Property keeps it and returns
     * it from getTable().
     */
    public Property(Class<?> table, String columnName) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getCursorKey() {
        return columnName;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(columnName, "=", value, null);
    }

    public Operator<T> in(Collection<T> values) {
        return new Operator<>(columnName, " IN ", null, values);
    }
}
