// Stand-in for DBFlow's SQLite query entry (no registry serves DBFlow): only the count query that
// the *_Table classes' exists() runs. Own code.
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {

    private SQLite() {
    }

    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
