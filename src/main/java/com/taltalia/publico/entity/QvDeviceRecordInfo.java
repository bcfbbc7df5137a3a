/*
 * Holds a device's raw record-state answer and the player address it arrived on. The only check it
 * offers is whether the answer can be used.
 */
package com.taltalia.publico.entity;

/**
 * Record state a device sends on its media channel (command 10): byte 0 is the status, 0 meaning
 * success, and the bytes after it are the payload. addr is the player the answer came on.
 */
public class QvDeviceRecordInfo {
    private final byte[] data;
    private final long addr;

    public QvDeviceRecordInfo(byte[] data, long addr) {
        this.data = data;
        this.addr = addr;
    }

    public boolean isValid() {
        // Needs a player address plus at least a status byte and one payload byte. For example,
        // {0, 5} passes, while {0} or {1, 5} fail.
        return addr != 0 && data != null && data.length >= 2 && data[0] == 0;
    }
}
