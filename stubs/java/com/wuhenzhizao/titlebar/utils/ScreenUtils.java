/*
 * Stand-in for the title-bar library's screen helpers (no registry serves it): dp conversion and
 * screen size from the display metrics.
 */
package com.wuhenzhizao.titlebar.utils;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static float dp2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2PxInt(Context context, float dp) {
        return (int) (dp2Px(context, dp) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
