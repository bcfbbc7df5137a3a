/*
 * Saves a list of file paths into the shared pictures folder by passing them as an array to a
 * PasteTask.
 */
package com.taltalia.qvfun.me.task;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * Copies files into the phone's shared pictures folder with a PasteTask (the save path before
 * Android Q, where files are still written there directly).
 */
public final class PasteTaskExecutor {
    private final Activity activity;
    private final List<String> files;

    public PasteTaskExecutor(Activity activity, List<String> files) {
        this.activity = activity;
        this.files = files;
    }

    public void start() {
        File location = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder and any missing parents when needed; a folder that already exists is
        // left as it is.
        location.mkdirs();
        new PasteTask(activity, location).execute(files.toArray(new String[0]));
    }
}
