/*
 * DBFlow schema migrations that each add columns to the Device or Channel table. addColumn is
 * called in onPreMigrate, after the superclass hook, so each column is queued for an ALTER TABLE
 * ADD COLUMN that the migration runs afterwards. Column names come from the generated Device_Table
 * and Channel_Table cursor keys, so they match what the models read and write.
 */
package com.taltalia.qvfun.database;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;

public class DatabaseUpdateHelper {
    //更新数据库表结构：设备类型
    public static class Migration1DeviceData2 extends AlterTableMigration<Device> {
        /**
         * The table class passed in is handed straight to AlterTableMigration, which alters that
         * table.
         */
        public Migration1DeviceData2(Class<Device> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Each addColumn pairs a SQLite storage type with one column; deviceConfigState
            // becomes INTEGER and deviceType TEXT.
            addColumn(SQLiteType.INTEGER, Device_Table.deviceConfigState.getCursorKey());
            addColumn(SQLiteType.TEXT, Device_Table.deviceType.getCursorKey());
        }
    }

    //添加设备分类字段
    public static class Migration1DeviceData3 extends AlterTableMigration<Device> {
        public Migration1DeviceData3(Class<Device> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, Device_Table.deviceCategory.getCursorKey());
        }
    }

    public static class Migration1DeviceData4 extends AlterTableMigration<Channel> {
        public Migration1DeviceData4(Class<Channel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, Channel_Table.ability.getCursorKey());
        }
    }

    /**
     * Two Channel columns are added in one migration: thumbnail as TEXT and switchState as
     * INTEGER.
     */
    public static class Migration1DeviceData5 extends AlterTableMigration<Channel> {
        public Migration1DeviceData5(Class<Channel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, Channel_Table.thumbnail.getCursorKey());
            addColumn(SQLiteType.INTEGER, Channel_Table.switchState.getCursorKey());
        }
    }

    public static class Migration1DeviceData6 extends AlterTableMigration<Device> {
        public Migration1DeviceData6(Class<Device> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, Device_Table.attachmentShowInfo.getCursorKey());
        }
    }
}
