// Stand-in for DBFlow's IProperty (no registry serves DBFlow): a table's column as queries name it.
// Own code.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The column's name, quoted. */
    String getQuery();
}
