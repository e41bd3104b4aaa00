// Stand-in for DBFlow's BaseModel (no registry serves DBFlow): a model that saves, updates and
// deletes its own row through its table's adapter. Own code written from the project's callers.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

public abstract class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelSaver<BaseModel> modelSaver() {
        return ((ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass())).getModelSaver();
    }

    /** Inserts the row, or updates it when its key is already stored. */
    public boolean save() {
        return modelSaver().save(this);
    }

    /** Rewrites the stored row with this key; false when there is none. */
    public boolean update() {
        return modelSaver().update(this);
    }

    /** Deletes the stored row with this key; false when there is none. */
    public boolean delete() {
        return modelSaver().delete(this);
    }
}
