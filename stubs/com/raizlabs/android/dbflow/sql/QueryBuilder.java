// Stand-in for DBFlow's QueryBuilder (no registry serves DBFlow): only the quoting of names that the
// *_Table classes call. Own code.
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {

    private QueryBuilder() {
    }

    /** Puts backticks around a name that has none: "age" and "`age`" both give "`age`". */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return "`" + name + "`";
        }
        return name;
    }
}
