/*
 * Builds in code a vertically centred horizontal row with 12dp padding, an icon on the left and a
 * text label after it. Both are set by resource id, and the row holds no state beyond its two
 * child views.
 */
package com.taltalia.qvfun.publico.widget.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.qvfun.R;

/**
 * One row of the device function popup: an icon and a name.
 */
public class MyDeviceFunctionView extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvName;

    public MyDeviceFunctionView(Context context) {
        super(context);
        // The same 12dp value serves as the row padding and as the gap before the name.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        ivIcon = new ImageView(context);
        addView(ivIcon);
        tvName = new TextView(context);
        tvName.setPadding(padding, 0, 0, 0);
        tvName.setTextColor(getResources().getColor(R.color.textcolor));
        addView(tvName);
    }

    public void setIcon(int resId) {
        ivIcon.setImageResource(resId);
    }

    /**
     * resId must name a string resource, because setText(int) looks the text up.
     */
    public void setName(int resId) {
        tvName.setText(resId);
    }
}
