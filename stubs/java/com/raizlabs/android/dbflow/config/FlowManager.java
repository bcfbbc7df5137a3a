/*
 * Stand-in for DBFlow 4's FlowManager (subset). Where DBFlow's annotation processor generates the
 * database definitions, this subset loads, for each configured database class X, the definition
 * class X_Database that the project provides beside it.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {
    private static FlowConfig config;
    private static final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();

    private FlowManager() {
    }

    public static void init(Context context) {
        init(FlowConfig.builder(context).build());
    }

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        databaseForTable.clear();
        for (DatabaseConfig databaseConfig : flowConfig.databaseConfigs) {
            DatabaseDefinition definition;
            try {
                definition = (DatabaseDefinition) Class.forName(databaseConfig.databaseClass.getName() + "_Database").newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No database definition for " + databaseConfig.databaseClass, e);
            }
            definition.databaseConfig = databaseConfig;
            for (Class<?> table : definition.modelAdapters.keySet()) {
                databaseForTable.put(table, definition);
            }
        }
    }

    /**
     * Before any init, config is null here and this throws a NullPointerException, where DBFlow's
     * getContext throws an IllegalStateException that asks for init.
     */
    public static Context getContext() {
        return config.context;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = databaseForTable.get(table);
        if (definition == null) {
            // DBFlow throws its own InvalidDBConfiguration here, where this stub throws
            // IllegalStateException.
            throw new IllegalStateException("Model object: " + table.getName() + " is not registered with a Database.");
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }
}
