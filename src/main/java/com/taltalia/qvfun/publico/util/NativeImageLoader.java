/*
 * Lazily created singleton that serves bitmaps from an LruCache keyed by file path, or decodes
 * them on a two-thread pool and posts the result to the main thread. The decode step works out a
 * power-of-two sample size from the target size when none is given.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes local image files off the main thread, scaled down to the size asked for, and keeps
 * them in a memory cache (an eighth of the heap).
 */
public class NativeImageLoader {
    /**
     * Created on first getInstance and then kept for the life of the process.
     */
    private static NativeImageLoader instance;
    private final LruCache<String, Bitmap> memoryCache;
    /**
     * Every load shares these two threads, so at most two files are decoded at once and the rest
     * wait in order.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private NativeImageLoader() {
        // The size is counted in KB: maxMemory / 1024 gives KB, and / 8 takes an eighth. For
        // example, a 256 MB heap gives 32768.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Measured in KB so it matches the unit of cacheSize.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized NativeImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NativeImageLoader();
        }
        return instance;
    }

    public Bitmap loadNativeImage(int sampleSize, String path, boolean useCache, NativeImageCallBack callBack) {
        return loadNativeImage(sampleSize, path, null, useCache, callBack);
    }

    /**
     * With useCache, a cached bitmap is returned at once and nothing is loaded; otherwise null is
     * returned and the callback later gets the decoded bitmap (null if the file can't be read).
     * sampleSize 0 computes the scale from the point (the target view's size; 0x0 or null means
     * full size).
     */
    public Bitmap loadNativeImage(int sampleSize, String path, Point point, boolean useCache, NativeImageCallBack callBack) {
        // The cache is keyed by path alone, so the same file loaded at two sample sizes shares one
        // entry.
        if (useCache) {
            Bitmap bitmap = memoryCache.get(path);
            if (bitmap != null) {
                return bitmap;
            }
        }
        // A load starts even when a cached copy exists if useCache is false, and the result is not
        // stored.
        executor.execute(() -> {
            Bitmap bitmap = decode(path, sampleSize, point);
            if (bitmap != null && useCache) {
                memoryCache.put(path, bitmap);
            }
            // Posted to the main looper, so the callback runs on the UI thread. It gets null when
            // decoding failed, and callBack must not be null.
            handler.post(() -> callBack.onImageLoader(bitmap, path));
        });
        return null;
    }

    private static Bitmap decode(String path, int sampleSize, Point point) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        if (sampleSize <= 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            sampleSize = 1;
            if (point != null && point.x > 0 && point.y > 0) {
                // Doubles while halving again would still cover the target in both directions. For
                // a 4000x3000 file and a 500x400 point: sizes 2 and 4 pass, but at 8 the height
                // 375 is under 400, so it stops at 4 and decodes to 1000x750.
                while (options.outWidth / (sampleSize * 2) >= point.x && options.outHeight / (sampleSize * 2) >= point.y) {
                    sampleSize *= 2;
                }
            }
            // Reset so the second decodeFile returns real pixels.
            options.inJustDecodeBounds = false;
        }
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }
}
