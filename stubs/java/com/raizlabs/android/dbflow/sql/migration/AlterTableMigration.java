/*
 * Stand-in for DBFlow 4's AlterTableMigration (subset): adds columns to a table, each only when the
 * table lacks it.
 */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class AlterTableMigration<T> {
    private final Class<T> table;
    private final List<String> columnNames = new ArrayList<>();
    private final List<String> columnDefinitions = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    /**
     * Subclasses add their columns here, after calling this.
     */
    public void onPreMigrate() {
        columnNames.clear();
        columnDefinitions.clear();
    }

    public AlterTableMigration<T> addColumn(SQLiteType sqLiteType, String columnName) {
        columnNames.add(QueryBuilder.stripQuotes(columnName));
        columnDefinitions.add(QueryBuilder.quoteIfNeeded(columnName) + " " + sqLiteType.name());
        return this;
    }

    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        FlowCursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 1", null);
        try {
            for (int i = 0; i < columnNames.size(); i++) {
                if (cursor.getColumnIndex(columnNames.get(i)) == -1) {
                    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnDefinitions.get(i));
                }
            }
        } finally {
            cursor.close();
        }
    }
}
