/*
 * Fills a shape in colorPrimary across the view's width, with a bottom edge that is a quadratic
 * curve dipping below the straight sides. onMeasure picks the height, and onDraw rebuilds the path
 * from the current size on every draw.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.taltalia.qvfun.R;

/**
 * Coloured band behind a screen's title whose lower edge curves down in the middle.
 */
public class MyTitleBackground extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public MyTitleBackground(Context context) {
        this(context, null);
    }

    public MyTitleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * getDefaultSize takes the width the parent offers. resolveSize keeps the 120dp height unless
     * the parent demands an exact size or sets a smaller limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives 120dp
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The path object is reused, so reset clears the previous draw's shape.
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(width, 0);
        // The sides stop at three quarters of the height, and the control point at 1.25 pulls the
        // curve's middle exactly to the bottom. E.g. for height 100 the ends are at 75 and the
        // control point at 125, so the midpoint is (75 + 2*125 + 75) / 4 = 100.
        mPath.lineTo(width, height * 0.75f);
        mPath.quadTo(width / 2f, height * 1.25f, 0, height * 0.75f);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
