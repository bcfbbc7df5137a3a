/*
 * Stand-in for DBFlow 4's AutoIncrementModelSaver (subset): a model without a key yet is inserted
 * without it, so the database assigns one; a model with a key keeps it.
 */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public synchronized long insert(T model, DatabaseWrapper wrapper) {
        ModelAdapter<T> modelAdapter = getModelAdapter();
        Number id = modelAdapter.getAutoIncrementingId(model);
        boolean hasKey = id != null && id.longValue() > 0;
        String query = hasKey ? modelAdapter.getCompiledStatementQuery() : modelAdapter.getInsertStatementQuery();
        return insert(model, wrapper.compileStatement(query), hasKey);
    }
}
