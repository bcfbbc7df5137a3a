/*
 * Stand-in for DBFlow 4's BaseDatabaseHelper (subset): creates the tables, and on an upgrade
 * creates missing tables and runs the migrations of each version above the old one, in order.
 * The open helper calls both inside its own transaction.
 */
package com.raizlabs.android.dbflow.structure.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;
import java.util.Map;

public class BaseDatabaseHelper {
    private final DatabaseDefinition databaseDefinition;

    public BaseDatabaseHelper(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    /**
     * Creates tables only; DBFlow's onCreate also runs migrations and creates views.
     */
    public void onCreate(DatabaseWrapper db) {
        for (ModelAdapter<?> modelAdapter : databaseDefinition.getModelAdapters()) {
            db.execSQL(modelAdapter.getCreationQuery());
        }
    }

    public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
        onCreate(db);
        for (Map.Entry<Integer, List<AlterTableMigration<?>>> entry : databaseDefinition.getMigrations().entrySet()) {
            if (entry.getKey() > oldVersion && entry.getKey() <= newVersion) {
                for (AlterTableMigration<?> migration : entry.getValue()) {
                    // DBFlow calls onPostMigrate after migrate; this stub does not.
                    migration.onPreMigrate();
                    migration.migrate(db);
                }
            }
        }
    }
}
