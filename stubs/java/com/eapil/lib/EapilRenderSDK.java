/*
 * Stand-in for the licence entry of the Eapil fisheye renderer SDK (a vendor AAR no registry
 * serves). Its key check can't be made here, so the key is always refused.
 */
package com.eapil.lib;

import android.content.Context;

public class EapilRenderSDK {
    private static final EapilRenderSDK INSTANCE = new EapilRenderSDK();

    public static EapilRenderSDK getInstace() {
        return INSTANCE;
    }

    public void initEapilRenderSDK(Context context, String appKey, EapilSDKCallback callback) {
        callback.onAuthFailed();
    }
}
