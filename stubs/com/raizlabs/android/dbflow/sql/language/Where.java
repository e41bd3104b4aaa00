// Stand-in for DBFlow's Where (no registry serves DBFlow): the conditions and order of a query, and
// running it on the model's database. Own code over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds SELECT, FROM, an optional WHERE and ORDER BY into one SQL string, binds every condition
 * value as a text parameter, and runs it on the adapter's open database. This stub offers only
 * orderBy beyond the conditions, whereas DBFlow's Where also has limit, offset and groupBy.
 */
public class Where<T> {
    private final Select select;
    private final ModelAdapter<T> modelAdapter;
    private final OperatorGroup conditions;
    private final StringBuilder orderBy = new StringBuilder();

    Where(Select select, ModelAdapter<T> modelAdapter, OperatorGroup conditions) {
        this.select = select;
        this.modelAdapter = modelAdapter;
        this.conditions = conditions;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ", ")
                .append(property.getQuery()).append(ascending ? " ASC" : " DESC");
        return this;
    }

    private FlowCursor query(DatabaseWrapper wrapper, String limit) {
        StringBuilder sql = new StringBuilder("SELECT ").append(select.columns)
                .append(" FROM ").append(modelAdapter.getTableName());
        List<String> args = new ArrayList<>();
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        sql.append(orderBy).append(limit);
        return wrapper.rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    private DatabaseWrapper database() {
        return modelAdapter.getDatabaseDefinition().getWritableDatabase();
    }

    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = query(database(), "")) {
            while (cursor.moveToNext()) {
                T model = modelAdapter.newInstance();
                modelAdapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    /** The first row, or null when none matches. */
    public T querySingle() {
        try (FlowCursor cursor = query(database(), " LIMIT 1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = modelAdapter.newInstance();
            modelAdapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    /** Whether a row matches; for a count query, whether the count is above 0. */
    public boolean hasData(DatabaseWrapper wrapper) {
        try (FlowCursor cursor = query(wrapper, "")) {
            return cursor.moveToFirst() && ("*".equals(select.columns) || cursor.getLong(0) > 0);
        }
    }
}
