/*
 * Stand-in for DBFlow 4's SQLCipher open helper (dbflow-sqlcipher). SQLCipher's native library
 * cannot load on the JVM, so this stand-in opens a PLAIN (unencrypted) SQLite database through
 * Android's SQLiteOpenHelper; getCipherSecret is kept for the subclass but no key is applied.
 */
package com.raizlabs.android.dbflow.sqlcipher;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.BaseDatabaseHelper;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

public abstract class SQLCipherOpenHelper extends SQLiteOpenHelper implements OpenHelper {
    private final BaseDatabaseHelper baseDatabaseHelper;
    private DatabaseWrapper database;

    public SQLCipherOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(FlowManager.getContext(), databaseDefinition.getDatabaseName() + ".db", null, databaseDefinition.getDatabaseVersion());
        // The listener argument is never used here, where DBFlow's helper calls it on open, create
        // and upgrade.
        baseDatabaseHelper = new BaseDatabaseHelper(databaseDefinition);
    }

    protected abstract String getCipherSecret();

    @Override
    public synchronized DatabaseWrapper getDatabase() {
        if (database == null) {
            database = new DatabaseWrapper(getWritableDatabase());
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        baseDatabaseHelper.onCreate(new DatabaseWrapper(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        baseDatabaseHelper.onUpgrade(new DatabaseWrapper(db), oldVersion, newVersion);
    }
}
