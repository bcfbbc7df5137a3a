/*
 * Glide transformation that parses the OSD info from a snapshot's path and draws it onto the
 * bitmap. Equality, hash and disk cache key all derive from the path, so cached results are
 * matched per file.
 */
package com.taltalia.qvfun.publico.util;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Draws the OSD (channel name and time) that a snapshot's file name carries onto the image.
 */
public class OSDTransformation extends BitmapTransformation {
    private final String path;

    public OSDTransformation(String path) {
        this.path = path;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Ignores the pool and the requested size, and parses the path again on each transform.
        return DeviceOsdHelper.AddOsdInfo(toTransform, DeviceHelper.GetDeviceOsdInfoFromFileName(path));
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances for the same path count as equal, so Glide's memory cache can reuse the
        // result.
        return obj instanceof OSDTransformation && path.equals(((OSDTransformation) obj).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The "OSD" prefix keeps this key apart from other entries for the same path.
        messageDigest.update(("OSD" + path).getBytes(StandardCharsets.UTF_8));
    }
}
