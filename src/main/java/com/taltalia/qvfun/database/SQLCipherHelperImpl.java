package com.taltalia.qvfun.database;

import b.e.a.a.f.b_2;
import b.e.a.a.g.l.f;

import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.raizlabs.android.dbflow.config.c_2;

/**
 * Opens the database encrypted; the key comes from the keystore utility each time it is needed.
 */
public class SQLCipherHelperImpl extends b_2 {

    public SQLCipherHelperImpl(c_2 database, f listener) {
        super(database, listener);
    }

    @Override
    protected String getCipherSecret() {
        // Key bytes are turned into a string with the platform default charset.
        return new String(QvEncryptKeyStoreUtil.get());
    }
}
