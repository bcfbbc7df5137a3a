/*
 * Stand-in for DBFlow 4's QueryBuilder (subset): quoting of names.
 */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    public static String quoteIfNeeded(String name) {
        if (name != null && name.trim().length() > 0 && !isQuoted(name)) {
            return "`" + name.replace(".", "`.`") + "`";
        }
        return name;
    }

    public static boolean isQuoted(String name) {
        return name.startsWith("`") && name.endsWith("`");
    }

    public static String stripQuotes(String name) {
        return isQuoted(name) ? name.substring(1, name.length() - 1) : name;
    }
}
