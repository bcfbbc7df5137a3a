/*
 * Stand-in for DBFlow 4's SQLOperator (subset). Unlike DBFlow, which writes values into the SQL,
 * this subset writes a ? for each value and hands the values on as arguments.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
