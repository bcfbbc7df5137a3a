/*
 * Keeps one shared instance; init adds service type 9 to the service types the location manager
 * queries.
 */
package com.taltalia.qvweb.Alarm;

import com.taltalia.qvweb.userauth.QvLocationManager;

/**
 * Registration with the push service (service type 9): init has its address looked up with the
 * other services of the region.
 */
public class QvPushServerManager {

    /**
     * Holder class: the JVM builds the instance on the first getInstance call and makes that
     * creation thread-safe.
     */
    private static class SingletonHolder {
        private static final QvPushServerManager instance = new QvPushServerManager();
    }

    public static QvPushServerManager getInstance() {
        return SingletonHolder.instance;
    }

    private QvPushServerManager() {
    }

    public void init() {
        QvLocationManager.getInstance().addQueryServiceType(9, true);
    }
}
