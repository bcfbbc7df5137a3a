/*
 * Wraps the raw ability bytes of one channel and answers single-bit queries on them. The array is
 * stored as given, not copied.
 */
package com.taltalia.publico.entity;

import com.taltalia.publico.utils.Base64;
import com.taltalia.qvweb.publico.utils.DataUtil;

/**
 * Abilities of one channel as the device reports them: one bit per ability, read as in
 * QvDeviceAbility (type / 8 is the byte, type % 8 the bit).
 */
public class QvChannelAbility {
    private final byte[] data;

    public QvChannelAbility(byte[] data) {
        this.data = data;
    }

    /**
     * The ability bytes as Base64, the form the channel stores.
     */
    public String getStringData() {
        return Base64.encode(data);
    }

    /**
     * A type beyond the reported bytes reads as unsupported.
     */
    public boolean getSupportStatus(int type) {
        // For example, type 10 reads byte 1, bit 2. A null array, or type 80 with a 10-byte array,
        // gives false.
        int index = type / 8;
        return data != null && index < data.length && DataUtil.getByteState(data[index], type % 8);
    }
}
