/*
 * Stand-in for DBFlow 4's DatabaseDefinition (subset): a database's tables, its migrations by
 * version and its open helper.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class DatabaseDefinition {
    final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<AlterTableMigration<?>>> migrations = new TreeMap<>();
    DatabaseConfig databaseConfig;
    private OpenHelper openHelper;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter<?> modelAdapter) {
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    protected void addMigration(int version, AlterTableMigration<?> migration) {
        if (!migrations.containsKey(version)) {
            migrations.put(version, new ArrayList<>());
        }
        migrations.get(version).add(migration);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public Collection<ModelAdapter<?>> getModelAdapters() {
        return modelAdapters.values();
    }

    public Map<Integer, List<AlterTableMigration<?>>> getMigrations() {
        return migrations;
    }

    public synchronized OpenHelper getHelper() {
        if (openHelper == null) {
            // With no creator configured, this stub throws, where DBFlow falls back to its own
            // FlowSQLiteOpenHelper.
            if (databaseConfig.openHelperCreator == null) {
                throw new IllegalStateException("No open helper configured for " + getDatabaseName());
            }
            openHelper = databaseConfig.openHelperCreator.createHelper(this, null);
        }
        return openHelper;
    }

    public DatabaseWrapper getWritableDatabase() {
        return getHelper().getDatabase();
    }
}
