/*
 * Stand-in for DBFlow 4's Where (subset): runs the statement with its conditions ANDed, the
 * values bound as arguments.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final From<T> from;
    private final SQLOperator[] conditions;
    private final ModelAdapter<T> modelAdapter;

    Where(From<T> from, SQLOperator[] conditions) {
        this.from = from;
        this.conditions = conditions;
        modelAdapter = FlowManager.getModelAdapter(from.table);
    }

    private String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder(from.statement).append("FROM ").append(modelAdapter.getTableName());
        for (int i = 0; i < conditions.length; i++) {
            query.append(i == 0 ? " WHERE " : " AND ");
            conditions[i].appendConditionToQuery(query, args);
        }
        return query.toString();
    }

    private DatabaseStatement compile(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = database.compileStatement(getQuery(args));
        for (int i = 0; i < args.size(); i++) {
            if (args.get(i) instanceof Number) {
                // Any Number is bound through longValue() here, so a fractional value loses its
                // fraction; DBFlow's Where writes each value into the SQL text instead of binding
                // it.
                statement.bindLong(i + 1, ((Number) args.get(i)).longValue());
            } else {
                statement.bindStringOrNull(i + 1, String.valueOf(args.get(i)));
            }
        }
        return statement;
    }

    private List<T> query(String limit) {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args) + limit;
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            selectionArgs[i] = String.valueOf(args.get(i));
        }
        List<T> list = new ArrayList<>();
        FlowCursor cursor = FlowManager.getWritableDatabaseForTable(from.table).rawQuery(query, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                T model = modelAdapter.newInstance();
                modelAdapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<T> queryList() {
        return query("");
    }

    /**
     * The first row, or null when none matches.
     */
    public T querySingle() {
        List<T> list = query(" LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public void execute() {
        DatabaseStatement statement = compile(FlowManager.getWritableDatabaseForTable(from.table));
        try {
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * For a count: true when it is above 0.
     */
    public boolean hasData(DatabaseWrapper database) {
        DatabaseStatement statement = compile(database);
        try {
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }
}
