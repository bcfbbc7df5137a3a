/*
 * Immutable holder of one share target, filled once through the constructor and read through
 * getters. appName holds an activity class name, while loadLabel is the text shown to the user.
 */
package com.taltalia.qvfun.publico.share;

import android.graphics.drawable.Drawable;

/**
 * An app offered in the share sheet: its label and icon, and the package and activity that take
 * the share.
 */
public class App {
    private final String loadLabel;
    /**
     * Together with appName, this names the component a share is sent to.
     */
    private final String packageName;
    private final String appName;
    private final Drawable appIcon;

    public App(String loadLabel, String packageName, String appName, Drawable appIcon) {
        this.loadLabel = loadLabel;
        this.packageName = packageName;
        this.appName = appName;
        this.appIcon = appIcon;
    }

    public String getLoadLabel() {
        return loadLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The activity's class name.
     */
    public String getAppName() {
        return appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }
}
