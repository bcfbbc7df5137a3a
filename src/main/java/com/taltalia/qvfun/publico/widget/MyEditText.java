/*
 * Switches an AppCompatEditText between editable and read-only display by toggling both focus
 * flags and the cursor together.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that is either editable (edit mode) or shown as plain, untouchable text.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With both focus flags off a tap cannot focus the field, and the hidden cursor lets it read
     * as plain text.
     */
    public void setMode(boolean editMode) {
        setFocusable(editMode);
        setFocusableInTouchMode(editMode);
        setCursorVisible(editMode);
    }
}
