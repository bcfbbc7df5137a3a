package com.taltalia.qvfun.publico.util;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.QvEasyBlur;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * All instances are equal and add the same id to the disk cache key, so Glide treats every blur
 * as the same transformation, and a blurred image is cached apart from the sharp one.
 */
public class GaussianBlurTransformation extends BitmapTransformation {
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GaussianBlurTransformation;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update("GaussianBlur".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        if (bitmap == null) {
            return null;
        }

        // Scaling down by 8 before a radius-10 blur keeps the work small; the output keeps the
        // blurred, downscaled result.
        return QvEasyBlur
                .with(QvBaseApp.getInstance())
                .bitmap(bitmap)
                .radius(10)
                .scale(8)
                .policy(QvEasyBlur.BlurPolicy.FAST_BLUR)
                .blur();
    }
}
