package com.taltalia.qvfun.publico.sdk.glide;

import okhttp3.OkHttpClient;

/**
 * OkHttp client for image loads by URL (the device type icons that the device config names). It
 * keeps OkHttp's default checks: the system's trusted certificates and the host name.
 */
public class UnsafeOkHttpClient {
    public static OkHttpClient getUnsafeOkHttpClient() {
        return new OkHttpClient.Builder().build();
    }
}
