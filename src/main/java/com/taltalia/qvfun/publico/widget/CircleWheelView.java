/*
 * Custom-drawn round direction pad. Touch maps a press to one of four quarters by comparing the x
 * and y offsets from the centre; the pressed quarter is drawn highlighted, and the listener hears
 * the direction on press and onActionUp on release. The centre circle and the area outside the pad
 * report nothing.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.qvfun.R;

/**
 * Round direction pad: pressing its top, bottom, left or right quarter reports that direction,
 * lifting the finger reports the release. The centre circle reports nothing.
 */
public class CircleWheelView extends View {
    /**
     * Values double as rotation steps in onDraw (90 degrees each), so UP, RIGHT, DOWN, LEFT must
     * stay in clockwise order from 0.
     */
    private static final int NONE = -1;
    private static final int UP = 0;
    private static final int RIGHT = 1;
    private static final int DOWN = 2;
    private static final int LEFT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrow = new Path();
    private CircleClickListener mListener;
    /**
     * The quarter under the finger; onDraw colours its arrow, and NONE means no arrow is
     * highlighted.
     */
    private int mPressed = NONE;

    public CircleWheelView(Context context) {
        super(context);
    }

    public CircleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float radius() {
        // Half the shorter side, so the pad always fits inside the view.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /**
     * The quarter under a point, or NONE in the centre circle or outside the pad.
     */
    private int directionAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double distance = Math.hypot(dx, dy);
        // For example, with radius 150 the dead zone is under 50: a distance of 40 gives NONE, and
        // so does 160.
        if (distance < radius() / 3 || distance > radius()) {
            return NONE;
        }
        // On an exact diagonal, dx equals dy in size and the vertical direction wins.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? RIGHT : LEFT;
        }
        // Screen y grows downward, so a positive dy is DOWN.
        return dy > 0 ? DOWN : UP;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        mPaint.setColor(getResources().getColor(R.color.colorSubBackground));
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(getResources().getColor(R.color.white));
        // Radius r/3 matches the dead zone in directionAt.
        canvas.drawCircle(cx, cy, r / 3, mPaint);
        for (int direction = UP; direction <= LEFT; direction++) {
            mPaint.setColor(getResources().getColor(direction == mPressed ? R.color.colorPrimary : R.color.grey));
            mArrow.reset();
            // The arrow is built once, pointing UP: the tip is at 0.9r above the centre and the
            // base at 0.72r. Rotation gives the other three.
            mArrow.moveTo(cx, cy - r * 0.9f);
            mArrow.lineTo(cx - r * 0.12f, cy - r * 0.72f);
            mArrow.lineTo(cx + r * 0.12f, cy - r * 0.72f);
            mArrow.close();
            // save and restore keep each rotation from adding onto the next one.
            canvas.save();
            canvas.rotate(90 * direction, cx, cy);
            canvas.drawPath(mArrow, mPaint);
            canvas.restore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = directionAt(event.getX(), event.getY());
                if (mPressed == NONE) {
                    // Returning false on the down event means the rest of the gesture goes
                    // elsewhere, so neither a direction nor onActionUp is reported.
                    return false;
                }
                invalidate();
                if (mListener != null) {
                    // Fires on press, not on release, and only once per gesture.
                    if (mPressed == UP) mListener.onUpClick();
                    else if (mPressed == RIGHT) mListener.onRightClick();
                    else if (mPressed == DOWN) mListener.onDownClick();
                    else mListener.onLeftClick();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both clear the highlight and report a release.
                mPressed = NONE;
                invalidate();
                if (mListener != null) {
                    mListener.onActionUp();
                }
                return true;
        }
        // Moves are consumed too, but the direction stays the one chosen on the down event even if
        // the finger slides into another quarter.
        return true;
    }

    public void setListener(CircleClickListener listener) {
        mListener = listener;
    }

    public interface CircleClickListener {
        void onUpClick();

        void onDownClick();

        void onLeftClick();

        void onRightClick();

        void onActionUp();
    }
}
