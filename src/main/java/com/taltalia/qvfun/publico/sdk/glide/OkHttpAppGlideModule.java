/*
 * Glide finds this module through the GlideModule annotation and calls registerComponents once
 * while it is first set up.
 */
package com.taltalia.qvfun.publico.sdk.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * App-wide Glide module that loads URL images through OkHttp.
 */
@GlideModule
public class OkHttpAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, Glide glide,
        Registry registry) {
        // URL loads use the shared OkHttp client from UnsafeOkHttpClient
        OkHttpClient okHttpClient = UnsafeOkHttpClient.getUnsafeOkHttpClient();
        // replace drops the default GlideUrl-to-InputStream loaders, so every HTTP image load,
        // including String and URL models converted to GlideUrl, goes through this client.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
