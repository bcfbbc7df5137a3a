/*
 * Stand-in for the title-bar library's OS check (no registry serves it): MIUI is told by its
 * version property.
 */
package com.wuhenzhizao.titlebar.statusbar;

import android.text.TextUtils;

import java.lang.reflect.Method;

public final class OSUtils {

    private OSUtils() {
    }

    public static boolean isMiui() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return false;
        }
    }
}
