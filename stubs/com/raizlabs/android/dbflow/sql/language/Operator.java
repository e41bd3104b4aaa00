// Stand-in for DBFlow's Operator (no registry serves DBFlow): one comparison of a column with a
// value, the value bound as a parameter. Own code.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String columnName;
    private final String operation;
    private final T value;

    public Operator(String columnName, String operation, T value) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        // Bound as text: SQLite compares it to a numeric column as a number.
        query.append(columnName).append(operation).append('?');
        // DBFlow inlines the value into the SQL instead.
        args.add(String.valueOf(value));
    }
}
