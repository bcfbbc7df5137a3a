/*
 * Writes a message through OkHttp's platform logger at level 4, OkHttp's INFO level, with no
 * throwable.
 */
package com.taltalia.qvweb.publico.utils;

import okhttp3.internal.platform.Platform;

public final class PlatformLogger {
    public static void logInfo(String msg) {
        Platform.get().log(4, msg, null);
    }
}
