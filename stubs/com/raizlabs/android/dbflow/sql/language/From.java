// Stand-in for DBFlow's From (no registry serves DBFlow): the table part of a query. Own code.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class From<T> {
    private final Select select;
    private final ModelAdapter<T> modelAdapter;

    From(Select select, Class<T> table) {
        this.select = select;
        this.modelAdapter = FlowManager.getModelAdapter(table);
    }

    /** No condition selects every row. */
    public Where<T> where(SQLOperator... conditions) {
        OperatorGroup group = OperatorGroup.clause();
        for (SQLOperator condition : conditions) {
            group.and(condition);
        }
        return new Where<T>(select, modelAdapter, group);
    }
}
