/*
 * Small static helpers about the device: Android version, lock state, storage root, MIME type from
 * a file name, and a contrast colour matrix. The MIME helpers all go through getMimeType, so image
 * and video checks follow the file extension only, not the content.
 */
package com.taltalia.qvlib.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.os.Build;
import android.os.Environment;

import com.taltalia.qvlib.base.QvBaseApp;

import java.io.File;
import java.net.URLConnection;

public class QvSystemUtil {

    /**
     * True from Android 10 (Q) on, where shared storage and Wi-Fi joining work differently.
     */
    public static boolean IsAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean IsScreenLock() {
        KeyguardManager keyguardManager = (KeyguardManager) QvBaseApp.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as unlocked.
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /**
     * The shared storage root with a trailing separator.
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * The MIME type read from the file name's extension, or the any-type wildcard when unknown.
     */
    public static String getMimeType(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type == null ? "*/*" : type;
    }

    public static boolean isImageFileUri(String path) {
        return getMimeType(path).startsWith("image/");
    }

    public static boolean isVideoFileUri(String path) {
        return getMimeType(path).startsWith("video/");
    }

    /**
     * A matrix that scales contrast by (1 + contrast) around mid-grey: -0.5 halves it, 0 keeps the
     * image as it is.
     */
    public static ColorMatrix setContrastScaleOnly(float contrast) {
        float scale = contrast + 1.0f;
        // Each colour channel becomes scale * c + translate, which leaves 128 fixed. Contrast 0.5
        // gives scale 1.5 and translate -64, so 128 stays 128 and 200 becomes 236; alpha is
        // untouched.
        float translate = (1.0f - scale) * 128.0f;
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0});
    }
}
