// Stand-in for DBFlow's SQLOperator (no registry serves DBFlow): a condition of a WHERE clause that
// writes its SQL with "?" and hands its values on as parameters. Own code.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<String> args);
}
