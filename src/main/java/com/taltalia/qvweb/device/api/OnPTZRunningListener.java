/*
 * Called on the main thread; -10000 also arrives when no device API could be obtained.
 */
package com.taltalia.qvweb.device.api;

/**
 * Told the result of each pan/tilt request PTZHelper sends: 0, the device's error code, or -1 when
 * the request failed.
 */
public interface OnPTZRunningListener {
    void onResult(int code);
}
