// Stand-in for DBFlow's Property (no registry serves DBFlow): a typed column of a table that makes
// the conditions queries are built from. Own code.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return columnName;
    }

    public Operator<T> eq(T value) {
        return new Operator<T>(columnName, "=", value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return new Operator<T>(columnName, "<=", value);
    }
}
