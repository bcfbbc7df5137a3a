/*
 * DBFlow open helper that opens the database through SQLCipher, taking its secret from the bytes
 * QvEncryptKeyStoreUtil.get() returns, turned into a String with the platform default charset each
 * time a secret is requested.
 */
package com.taltalia.qvfun.database;

import com.raizlabs.android.dbflow.sqlcipher.SQLCipherOpenHelper;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;

import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public class SQLCipherHelperImpl extends SQLCipherOpenHelper {

    public SQLCipherHelperImpl(DatabaseDefinition database, DatabaseHelperListener listener) {
        super(database, listener);
    }

    @Override
    protected String getCipherSecret() {
        return new String(QvEncryptKeyStoreUtil.get());
    }
}
