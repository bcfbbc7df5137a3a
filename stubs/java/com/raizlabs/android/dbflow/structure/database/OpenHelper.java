/*
 * Stand-in for DBFlow 4's OpenHelper (subset): gives the open database.
 */
package com.raizlabs.android.dbflow.structure.database;

/**
 * Only getDatabase here; DBFlow's OpenHelper also declares closeDB and backupDB.
 */
public interface OpenHelper {
    DatabaseWrapper getDatabase();
}
