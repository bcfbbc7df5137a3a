/*
 * Edit text that masks its content by default and shows an eye icon at its right end. A touch
 * released over that icon switches between masked and plain text and swaps the icon. isSelected
 * holds the current mode, and onTouchEvent flips it through switchState.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.taltalia.qvfun.R;

public class PasswordEditText extends AppCompatEditText {
    /**
     * True while the text is shown plainly.
     */
    private boolean isSelected = false;
    private Drawable normalDrawable, pressDrawable;
    private Context context;

    public PasswordEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // The normal icon goes with masked text and the pressed icon with plain text.
        normalDrawable = context.getResources().getDrawable(R.drawable.pubilco_btn_show_password);
        pressDrawable = context.getResources().getDrawable(R.drawable.pubilco_btn_show_password_pre);
        setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void switchState(boolean is) {
        // Stores the negation of the given state, so passing isSelected toggles; e.g. false
        // becomes true, which shows plain text with the pressed icon.
        isSelected = !is;
        if (!isSelected) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, pressDrawable, null);
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        normalDrawable = null;
        pressDrawable = null;
        super.finalize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the compound drawables is the right-hand drawable.
        Drawable drawable = getCompoundDrawables()[2];
        if(drawable!=null){
            // Only the release is checked, so one tap toggles once rather than on both down and
            // up.
            if(event.getAction() == MotionEvent.ACTION_UP){
                // Left edge of the icon, e.g. width 500, padding 20, icon 48 gives 432; the
                // view-local touch X is compared against this view-local value.
                int leftEdge = getWidth() - getPaddingRight() - drawable.getBounds().width();
                float touchX = event.getX();
                if (touchX >= leftEdge) {
                    switchState(isSelected);
                }
            }
        }
        // The event is always forwarded, so normal focus and cursor handling still run, including
        // for taps on the icon.
        return super.onTouchEvent(event);
    }
}
