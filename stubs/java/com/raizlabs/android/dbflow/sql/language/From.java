/*
 * Stand-in for DBFlow 4's From (subset): a select, count or delete on one table.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class From<T> {
    final String statement;
    final Class<T> table;

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }

    public void execute() {
        where().execute();
    }
}
