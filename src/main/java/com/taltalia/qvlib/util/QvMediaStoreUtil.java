/*
 * Copies a picture or video file into shared media storage, choosing Pictures or Movies from the
 * MIME type guessed from the file name. Before Android 10 it copies the file into the public
 * folder and asks the media scanner to index it. From Android 10 on it inserts a MediaStore row
 * with a relative path and streams the bytes into it. Both branches read the folder name set by
 * setPath.
 */
package com.taltalia.qvlib.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the app's pictures and videos into the shared gallery, in a folder of the app's own name
 * under Pictures or Movies.
 */
public class QvMediaStoreUtil {
    /**
     * Read by every SaveFile call as the subfolder under Pictures or Movies.
     */
    private static String path = "";

    /**
     * The gallery folder name, usually the app's name.
     */
    public static void setPath(String folderName) {
        path = folderName;
    }

    /**
     * Copies the file into the gallery; false when the file is neither a picture nor a video, or
     * when the copy fails.
     */
    public static boolean SaveFile(Context context, File file) {
        String mimeType = QvSystemUtil.getMimeType(file.getName());
        boolean isImage = mimeType.startsWith("image/");
        if (!isImage && !mimeType.startsWith("video/")) {
            return false;
        }
        if (!QvSystemUtil.IsAndroidQ()) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(
                    isImage ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES), path);
            File target = new File(dir, file.getName());
            if (!QvFileUtils.copyFile(file, target)) {
                return false;
            }
            // Needed only on this branch: a plain file copy is not seen by the gallery until
            // scanned, while the insert below creates the row itself.
            addFileToMediaStore(target.getPath(), context);
            return true;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // For example, a picture with folder name Cam gets the relative path Pictures/Cam.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                (isImage ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES) + File.separator + path);
        Uri collection = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(collection, values);
        if (uri == null) {
            return false;
        }
        // The streams are closed before the catch runs, so a failure while closing also counts as
        // a failed copy.
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                throw new java.io.IOException("no stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // Removes the row inserted above, so a failed copy leaves no empty entry in the
            // gallery.
            resolver.delete(uri, null, null);
            return false;
        }
    }

    /**
     * Asks the media scanner to index the file so the gallery shows it.
     */
    public static void addFileToMediaStore(String filePath, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{filePath},
                new String[]{QvSystemUtil.getMimeType(filePath)}, null);
    }
}
