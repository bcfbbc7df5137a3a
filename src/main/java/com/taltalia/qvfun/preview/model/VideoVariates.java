package com.taltalia.qvfun.preview.model;

import android.content.pm.ActivityInfo;

/**
 * State shared by the video screens.
 */
public class VideoVariates {
    /**
     * Orientation of the video screen last shown.
     */
    public static int curOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
}
