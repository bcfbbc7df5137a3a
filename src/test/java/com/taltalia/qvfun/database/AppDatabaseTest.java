/*
 * Checks that device and channel rows saved through DBFlow can be read back through
 * `AppDatabase`'s lookups by uid. It also checks that a second `updateChannelListInfo` call for
 * the same uid renames a channel in its existing row and keeps a flag set locally on that row.
 */
package com.taltalia.qvfun.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {

    /**
     * Every channel built here belongs to the uid "QV0001" and uses the current auth mode. Only
     * the channel number and name differ.
     */
    private static Channel channel(int channelNum, String name) {
        Channel channel = new Channel();
        channel.setUid("QV0001");
        channel.setChannelNum(channelNum);
        channel.setName(name);
        channel.setAddType(AppVariates.getAuthMode());
        return channel;
    }

    @Test
    public void savesQueriesAndUpdatesDeviceAndChannels() {
        // The set-up of App.initDBflow.
        FlowConfig.Builder builder = FlowConfig.builder(RuntimeEnvironment.getApplication());
        // The database is opened through `SQLCipherHelperImpl`, so the test reads and writes
        // through the same helper the app configures.
        builder.addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class)
                .openHelper(SQLCipherHelperImpl::new).build());
        // `FlowManager` must be initialised before any model's `save()` or `update()`, or those
        // calls have no database to use.
        FlowManager.init(builder.build());

        Device device = new Device();
        device.setCid("QV0001");
        device.setDeviceName("Door");
        device.setAddType(AppVariates.getAuthMode());
        assertTrue(device.save());
        // The first call stores two channels for the device: 1 "Front" and 2 "Back".
        AppDatabase.updateChannelListInfo("QV0001", Arrays.asList(channel(1, "Front"), channel(2, "Back")));

        Device stored = AppDatabase.getDevice("QV0001");
        assertEquals("Door", stored.getDeviceName());
        List<Channel> channels = AppDatabase.getChannelList("QV0001");
        assertEquals(2, channels.size());
        // Index 1 is channel 2, so "Back" here also shows the list comes back in channel order.
        assertEquals("Back", channels.get(1).getName());

        // A renamed channel from the server updates its row in place; the view ratio is kept.
        channels.get(1).setRatioSize(true);
        assertTrue(channels.get(1).update());
        AppDatabase.updateChannelListInfo("QV0001", Arrays.asList(channel(1, "Front"), channel(2, "Garden")));
        stored.setDeviceName("Gate");
        assertTrue(stored.update());

        assertEquals("Gate", AppDatabase.getDevice("QV0001").getDeviceName());
        List<Channel> updated = AppDatabase.getChannelList("QV0001");
        assertEquals(2, updated.size());
        assertEquals("Garden", updated.get(1).getName());
        // An unchanged id proves the row for channel 2 was updated in place, not deleted and
        // inserted again.
        assertEquals(channels.get(1).getId(), updated.get(1).getId());
        // The flag set before the update survives it, even though the incoming channel object
        // never had it set.
        assertTrue(updated.get(1).isRationSize());
    }
}
