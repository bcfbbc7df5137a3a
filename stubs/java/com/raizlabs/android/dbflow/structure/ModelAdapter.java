/*
 * Stand-in for DBFlow 4's ModelAdapter (subset): what a generated X_Table gives (its SQL, how a
 * model binds to statements and loads from a cursor), and the save, update and delete of one
 * model through its ModelSaver.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<T> modelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract T newInstance();

    /**
     * The insert that carries every column, the key too; tables without an autoincrement key
     * insert every column anyway.
     */
    public String getCompiledStatementQuery() {
        return getInsertStatementQuery();
    }

    public void bindToStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public void updateAutoIncrement(T model, Number id) {
    }

    public Number getAutoIncrementingId(T model) {
        // DBFlow throws its InvalidDBConfiguration here, where this stub throws
        // IllegalStateException.
        throw new IllegalStateException(getModelClass() + " has no autoincrementing primary key");
    }

    public String getAutoIncrementingColumnName() {
        throw new IllegalStateException(getModelClass() + " has no autoincrementing primary key");
    }

    public ModelSaver<T> createSingleModelSaver() {
        return new ModelSaver<>();
    }

    public synchronized ModelSaver<T> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    private DatabaseWrapper getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean save(T model) {
        return getModelSaver().save(model, getWritableDatabase());
    }

    public boolean update(T model) {
        return getModelSaver().update(model, getWritableDatabase());
    }

    public boolean delete(T model) {
        return getModelSaver().delete(model, getWritableDatabase());
    }
}
