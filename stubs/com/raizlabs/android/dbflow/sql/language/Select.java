// Stand-in for DBFlow's Select (no registry serves DBFlow): SELECT ... FROM a model's table. Own code.
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    final String columns;

    public Select() {
        this("*");
    }

    Select(String columns) {
        this.columns = columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<T>(this, table);
    }
}
