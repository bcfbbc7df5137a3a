/*
 * Stand-in for DBFlow 4's ModelSaver (subset): writes one model through its table's statements.
 */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Writes rows as DBFlow's ModelSaver does, except that no save, update, insert or delete here
 * sends a model change notification afterwards, as DBFlow's does.
 */
public class ModelSaver<T> {
    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    /**
     * Updates an existing row; inserts when there is none (or the update touched none).
     */
    public synchronized boolean save(T model, DatabaseWrapper wrapper) {
        boolean exists = modelAdapter.exists(model, wrapper);
        if (exists) {
            exists = update(model, wrapper);
        }
        if (!exists) {
            exists = insert(model, wrapper) > -1;
        }
        return exists;
    }

    public synchronized boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the new row id, or -1.
     */
    public synchronized long insert(T model, DatabaseWrapper wrapper) {
        return insert(model, wrapper.compileStatement(modelAdapter.getInsertStatementQuery()), false);
    }

    protected long insert(T model, DatabaseStatement statement, boolean withKey) {
        try {
            if (withKey) {
                modelAdapter.bindToStatement(statement, model);
            } else {
                modelAdapter.bindToInsertStatement(statement, model, 0);
            }
            long id = statement.executeInsert();
            if (id > -1) {
                modelAdapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public synchronized boolean delete(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getDeleteStatementQuery());
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            boolean success = statement.executeUpdateDelete() != 0;
            if (success) {
                modelAdapter.updateAutoIncrement(model, 0);
            }
            return success;
        } finally {
            statement.close();
        }
    }
}
