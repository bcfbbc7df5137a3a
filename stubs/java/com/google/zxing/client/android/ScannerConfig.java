/*
 * Stand-in for the settings of zxing's capture module (not served by a registry here).
 */
package com.google.zxing.client.android;

public final class ScannerConfig {

    /** Vibrate on a decode. */
    public static boolean IS_VIBRATE = true;
    /** Play the beep on a decode. */
    public static boolean IS_PLAY_BEEP = true;
    /** Gap under the scan frame, in the capture screen's own units. */
    public static int FRAME_BOTTOM = 0;

    private ScannerConfig() {
    }
}
