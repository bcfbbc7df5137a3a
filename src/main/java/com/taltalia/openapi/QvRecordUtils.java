/*
 * A single shared instance with no state, which turns a cloud-storage version string into a yes or
 * no on cloud recording.
 */
package com.taltalia.openapi;

/**
 * Reads what a device's cloud-storage version allows.
 */
public class QvRecordUtils {
    private static final QvRecordUtils INSTANCE = new QvRecordUtils();

    public static QvRecordUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The version is the cloud-storage id of the device's ability set: 0 no cloud storage, 1 event
     * cloud, 2 continuous recording, 3 both. Any id but 0 records to the cloud.
     */
    public boolean isSupportCloudRecord(String version) {
        try {
            // Text that is not a whole number, null included, lands in the catch and reads as
            // unsupported. For example, "2" gives true, while "0" or "abc" give false.
            return Integer.parseInt(version) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
