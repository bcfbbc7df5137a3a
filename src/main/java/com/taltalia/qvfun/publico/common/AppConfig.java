/*
 * Holds only static final values, so they are fixed when the app is built; string and primitive
 * literals are copied into the code that reads them.
 */
package com.taltalia.qvfun.publico.common;

import com.taltalia.publico.common.SDKConst;
import com.taltalia.qvfun.preview.view.PreviewActivity;

/**
 * Build-time settings of the app.
 */
public class AppConfig {
    /**
     * Cloud server used while the app's server setting (SpUtil.getAppServiceIp) is empty; the
     * setting is what points the app at a server.
     */
    public static final String SERVER_ADDRESS = "127.0.0.1";

    /**
     * The app's client id in the SDK key, and the OEM id that LAN search accepts.
     */
    public static final String OEM_ID = "G0083";

    /**
     * Auth protocol version, taken straight from the SDK's constant.
     */
    public static final int AUTH_VERSION_CODE = SDKConst.AUTH_VERSION_CODE_V113;

    /**
     * Device categories the add-device screens offer.
     */
    public static final int[] APP_DEVICE_CONFIG_SUPPORT = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};

    /**
     * The live preview screen that the device list and alarm pushes open.
     */
    public static final Class<?> ACTIVITY_PREVIEW = PreviewActivity.class;

    /**
     * A constant false, so any branch guarded only by this flag never runs.
     */
    public static final boolean debug = false;
}
