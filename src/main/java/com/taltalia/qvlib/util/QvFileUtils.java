/*
 * Copies, moves and deletes files and folders with java.io.File. Failures come back as false, and
 * I/O exceptions and undeletable files are logged through LogUtil.
 */
package com.taltalia.qvlib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QvFileUtils {

    /**
     * Copies the file's bytes over the target, creating the target's folder; false on failure.
     */
    public static boolean copyFile(File source, File target) {
        File parent = target.getParentFile();
        // The target's folder is created first; if it cannot be made, no stream is opened.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        // FileOutputStream truncates an existing target, and try-with-resources closes both
        // streams even when the copy throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    public static boolean copyFile(String source, String target) {
        return copyFile(new File(source), new File(target));
    }

    /**
     * Deletes everything inside the folder, sub-folders included, and keeps the folder itself.
     */
    public static void delAllFile(String path) {
        // listFiles returns null when the path is not a readable directory; that case deletes
        // nothing.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A sub-folder is emptied first, because File.delete removes only empty
                // directories.
                delAllFile(file.getPath());
            }
            if (!file.delete()) {
                // A failed delete is logged and the loop goes on with the remaining files.
                LogUtil.i("cannot delete " + file);
            }
        }
    }

    /**
     * True when the file is gone afterwards.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A file that never existed counts as success.
        return !file.exists() || file.delete();
    }

    /**
     * Makes the folder and its parents; true when it exists afterwards.
     */
    public static boolean mkdir(String path) {
        File dir = new File(path);
        // True when the folder was already there, as well as when it was made.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Moves the file to the new path, replacing a file already there.
     */
    public static boolean renameFile(String oldPath, String newPath) {
        File target = new File(newPath);
        // The existing target is removed first, because renameTo onto an existing file behaves
        // differently across platforms; renameTo can also fail across file systems.
        if (target.exists() && !target.delete()) {
            return false;
        }
        return new File(oldPath).renameTo(target);
    }
}
