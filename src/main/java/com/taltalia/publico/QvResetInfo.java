/*
 * Immutable holder of a device reset code, set once by the constructor.
 */
package com.taltalia.publico;

/**
 * The reset code a device gives out, with which its password can be reset.
 */
public class QvResetInfo {
    private final String code;

    public QvResetInfo(String code) {
        this.code = code;
    }
}
