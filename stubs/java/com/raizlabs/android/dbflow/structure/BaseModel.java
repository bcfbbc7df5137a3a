/*
 * Stand-in for DBFlow 4's BaseModel (subset): a model that saves, updates and deletes itself
 * through its table's ModelAdapter.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

@SuppressWarnings("unchecked")
public class BaseModel {

    private ModelAdapter<BaseModel> getModelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    /**
     * Updates the row when it exists, inserts it otherwise.
     */
    public boolean save() {
        return getModelAdapter().save(this);
    }

    public boolean update() {
        return getModelAdapter().update(this);
    }

    public boolean delete() {
        return getModelAdapter().delete(this);
    }
}
