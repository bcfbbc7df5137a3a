/*
 * Stand-in for the title-bar library's CommonTitleBar (no registry serves it): a bar with a left
 * image button, a centre text view and a right image button, or a custom view in the right's place.
 */
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.utils.ScreenUtils;

public class CommonTitleBar extends RelativeLayout {

    private final ImageButton leftImageButton;
    private final TextView centerTextView;
    private final ImageButton rightImageButton;
    private View rightView;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    /**
     * The XML attributes are handed to RelativeLayout and otherwise ignored, so no title text,
     * left or right types, status-bar fill or bottom line can be set from layout files, unlike the
     * library's bar, which reads them.
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(ScreenUtils.dp2PxInt(context, 48));
        leftImageButton = new ImageButton(context);
        leftImageButton.setBackground(null);
        addView(leftImageButton, side(ALIGN_PARENT_START));
        centerTextView = new TextView(context);
        centerTextView.setGravity(Gravity.CENTER);
        centerTextView.setTextSize(18);
        centerTextView.setSingleLine();
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(centerTextView, center);
        rightImageButton = new ImageButton(context);
        rightImageButton.setBackground(null);
        rightView = rightImageButton;
        addView(rightImageButton, side(ALIGN_PARENT_END));
    }

    private static LayoutParams side(int rule) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        return params;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    /** Puts a custom view at the right end in place of the right image button. */
    public void setRightView(View view) {
        removeView(rightView);
        rightView = view;
        addView(view, side(ALIGN_PARENT_END));
    }
}
