/*
 * The constructor registers one adapter per table and one migration per schema version; DBFlow
 * compares the installed version with getDatabaseVersion and, on upgrade, runs the migrations
 * numbered above the old version up to the new one.
 */
package com.taltalia.qvfun.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.taltalia.qvfun.publico.entity.AppInfo_Table;
import com.taltalia.qvfun.publico.entity.AppTask_Table;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceBatterInfo_Table;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo_Table;
import com.taltalia.qvfun.publico.entity.SubDeviceBean_Table;

/**
 * The DBFlow definition of the AppDatabase database: its tables, and the column migrations of
 * DatabaseUpdateHelper by the schema version that brought them.
 */
public final class AppDatabase_Database extends DatabaseDefinition {
    public AppDatabase_Database() {
        addModelAdapter(new AppInfo_Table(this));
        addModelAdapter(new AppTask_Table(this));
        addModelAdapter(new Channel_Table(this));
        addModelAdapter(new Device_Table(this));
        addModelAdapter(new DeviceBatterInfo_Table(this));
        addModelAdapter(new FishEyeConfigInfo_Table(this));
        addModelAdapter(new SubDeviceBean_Table(this));
        // Keys are versions, not order of adding: an install at version 3 upgraded to 6 runs those
        // at 4, 5 and 6. Device changes at 2, 3 and 6, Channel at 4 and 5.
        addMigration(2, new DatabaseUpdateHelper.Migration1DeviceData2(Device.class));
        addMigration(3, new DatabaseUpdateHelper.Migration1DeviceData3(Device.class));
        addMigration(4, new DatabaseUpdateHelper.Migration1DeviceData4(Channel.class));
        addMigration(5, new DatabaseUpdateHelper.Migration1DeviceData5(Channel.class));
        addMigration(6, new DatabaseUpdateHelper.Migration1DeviceData6(Device.class));
    }

    @Override
    public String getDatabaseName() {
        return AppDatabase.NAME;
    }

    @Override
    public int getDatabaseVersion() {
        // A version that must change existing columns needs its migration registered above under
        // that number.
        return AppDatabase.VERSION;
    }
}
