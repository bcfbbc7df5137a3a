/*
 * Direction comes from the default locale, not from the view's own layout, and dealWithEdit
 * changes a field only when that direction is right to left.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

public class RtlUtils {

    /**
     * Whether the phone's language is written right to left.
     */
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * In a right-to-left language the field's text and hint start at the right.
     */
    public static void dealWithEdit(EditText editText) {
        // In a left-to-right locale the field keeps the gravity and direction its layout gave it;
        // nothing is undone if the locale later changes.
        if (isRTL()) {
            editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            editText.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }
}
