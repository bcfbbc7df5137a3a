/*
 * Turns raw sensor angles into activity orientation changes, choosing portrait, landscape or
 * reverse landscape with a margin that widens the current orientation's zone by TOLERANCE degrees.
 * A manual choice made through setRequestedOrientation or setPortrait holds until the device is
 * turned to the same portrait or landscape family, after which the sensor takes over again. enable
 * starts listening only when auto-rotate is allowed both here and in system settings, and
 * setFilter pauses handling.
 */
package com.taltalia.qvfun.publico.listener.impl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.taltalia.qvlib.util.LogUtil;

public class OrientationEventListenerImpl extends OrientationEventListener {
    private Activity activity;

    /**
     * UNSPECIFIED means no manual lock is in force.
     */
    private int manualOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private static final int TOLERANCE = 20;
    private boolean isPortrait = true;
    private boolean filter = false;
    private boolean autoRotateEnable = true; //Whether you can automatically switch the screen

    public OrientationEventListenerImpl(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int rotation) {
        if (filter) return;

        // With isPortrait true the zones are portrait 0..45 or 315 and up, landscape 225..295,
        // reverse landscape 65..135; with it false they are portrait 0..25 or 335 and up,
        // landscape 225..315, reverse landscape 45..135. Angles in the gaps, and negative values,
        // change nothing.
        if (rotation >= 0 && rotation <= 45 - (isPortrait ? 0 : TOLERANCE) ||
                (rotation >= (315 + (!isPortrait ? TOLERANCE : 0)))) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (rotation >= (225) && rotation <= 315 - (isPortrait ? TOLERANCE : 0)) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (rotation >= (45 + (isPortrait ? TOLERANCE : 0)) && rotation <= 135) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    public void setRequestedOrientation(int activityInfo) {
        this.manualOrientation = activityInfo;
        isPortrait = getOrientation(manualOrientation);
        activity.setRequestedOrientation(activityInfo);
    }

    private boolean getOrientation(int activityInfo) {
        // True for anything that is not one of the two landscape values, so UNSPECIFIED counts as
        // portrait.
        return activityInfo != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                activityInfo != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    public void setAutoRotateEnable(boolean autoRotateEnable) {
        this.autoRotateEnable = autoRotateEnable;
    }

    @Override
    public void disable() {
        super.disable();
    }

    @Override
    public void enable() {
        if (!autoRotateEnable) return;
        // Defaults to on, so a missing setting still lets the listener start.
        int status = 1;
        try {
            status = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            LogUtil.printStackTrace(e);
        }

        if (status == 0) return;
        super.enable();
    }

    private void setOrientation(int activityInfo) {
        // Example: after setPortrait(false) the lock is LANDSCAPE; a reading of 0 asks for
        // PORTRAIT, a different family, so it is ignored, while 270 asks for LANDSCAPE, matches
        // the family, clears the lock and is applied. REVERSE_LANDSCAPE also counts as a match for
        // a LANDSCAPE lock.
        if (manualOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED &&
                getOrientation(manualOrientation) ==
                        getOrientation(activityInfo)) {
            manualOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        if (manualOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED &&
                manualOrientation != activityInfo) {
            return;
        }
        isPortrait = getOrientation(activityInfo);
        activity.setRequestedOrientation(activityInfo);
    }

    public void setPortrait(boolean portrait) {
        setRequestedOrientation(portrait ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

}
