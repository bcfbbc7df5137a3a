/*
 * Stand-in for DBFlow 4's Operator (subset): column = value, or column IN (values).
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.Collection;
import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String columnName;
    private final String operation;
    private final T value;
    private final Collection<T> values;

    public Operator(String columnName, String operation, T value, Collection<T> values) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
        this.values = values;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(columnName).append(operation);
        if (values != null) {
            query.append("(");
            int i = 0;
            for (T v : values) {
                query.append(i++ > 0 ? ",?" : "?");
                args.add(v);
            }
            query.append(")");
        } else if (value == null) {
            // As in DBFlow: `column`=NULL, which matches no row.
            query.append("NULL");
        } else {
            query.append("?");
            args.add(value);
        }
    }
}
