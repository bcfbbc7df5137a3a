package com.taltalia.qvfun.database;

import b.e.a.a.e.d_2;
import b.e.a.a.e.g.a_2;

import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;

/**
 * Column migrations; each only adds columns, so existing rows keep their data and new columns
 * start empty.
 */
public class DatabaseUpdateHelper {
    //更新数据库表结构：设备类型
    public static class Migration1DeviceData2 extends a_2<Device> {
        /**
         * The table class is passed in by whoever registers the migration, which also fixes the
         * schema version it applies to.
         */
        public Migration1DeviceData2(Class<Device> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Parent pre-migrate runs first, before the columns are queued.
            super.onPreMigrate();
            addColumn(d_2.INTEGER, Device_Table.deviceConfigState.d());
            addColumn(d_2.TEXT, Device_Table.deviceType.d());
        }
    }

    //添加设备分类字段
    public static class Migration1DeviceData3 extends a_2<Device> {
        public Migration1DeviceData3(Class<Device> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(d_2.INTEGER, Device_Table.deviceCategory.d());
        }
    }

    /**
     * Adds the ability column to Channel.
     */
    public static class Migration1DeviceData4 extends a_2<Channel> {
        public Migration1DeviceData4(Class<Channel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(d_2.TEXT, Channel_Table.ability.d());
        }
    }

    /**
     * Adds thumbnail and switch state to Channel.
     */
    public static class Migration1DeviceData5 extends a_2<Channel> {
        public Migration1DeviceData5(Class<Channel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(d_2.TEXT, Channel_Table.thumbnail.d());
            addColumn(d_2.INTEGER, Channel_Table.switchState.d());
        }
    }

    /**
     * Adds attachment display info to Device.
     */
    public static class Migration1DeviceData6 extends a_2<Device> {
        public Migration1DeviceData6(Class<Device> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(d_2.TEXT, Device_Table.attachmentShowInfo.d());
        }
    }
}
