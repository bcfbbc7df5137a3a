/*
 * Stand-in for DBFlow 4's DatabaseConfig (subset): which database class, and how its open helper
 * is made.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

public final class DatabaseConfig {
    final Class<?> databaseClass;
    final OpenHelperCreator openHelperCreator;

    private DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
        openHelperCreator = builder.openHelperCreator;
    }

    public interface OpenHelperCreator {
        OpenHelper createHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener helperListener);
    }

    public static final class Builder {
        private final Class<?> databaseClass;
        private OpenHelperCreator openHelperCreator;

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public Builder openHelper(OpenHelperCreator openHelperCreator) {
            this.openHelperCreator = openHelperCreator;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
