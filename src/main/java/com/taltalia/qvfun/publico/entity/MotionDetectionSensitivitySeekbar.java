/*
 * Custom view that draws evenly spaced stops on a horizontal line and maps each touch to the
 * nearest stop. The labels given to initData set the number of stops. setProgress and initData
 * keep mProgress within 0 to size-1, and onDraw colours every stop up to it. During a drag each
 * move repaints the selection; the listener is told only when the finger lifts on a stop other
 * than the one selected at the press.
 */
package com.taltalia.qvfun.publico.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.qvfun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Slider with one stop per label (the label is written under its stop). setProgress takes the
 * stop's index from 0; the callback, made when the finger lifts on another stop, gives it from 1.
 */
public class MotionDetectionSensitivitySeekbar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mLabels = new ArrayList<>();
    private int mProgress;
    /**
     * The progress at ACTION_DOWN, kept so that a drag ending where it started sends no callback.
     */
    private int mDownProgress;
    private ResponseOnTouch mResponseOnTouch;

    public MotionDetectionSensitivitySeekbar(Context context) {
        this(context, null);
    }

    public MotionDetectionSensitivitySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * Converts a dp value to pixels for the current screen density.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Stops are inset 16dp from each padded edge. For example, at density 1, width 340 and no
     * padding, start is 16 and end is 324; with 5 labels, index 2 lands at 16 + 308*2/4 = 170.
     * With fewer than two labels every stop sits at start, which avoids dividing by zero.
     */
    private float stopX(int index) {
        float start = getPaddingLeft() + dp(16);
        float end = getWidth() - getPaddingRight() - dp(16);
        return mLabels.size() < 2 ? start : start + (end - start) * index / (mLabels.size() - 1);
    }

    /**
     * Linear scan from index 0; the strict comparison keeps the lower index when x lies exactly
     * between two stops.
     */
    private int nearestStop(float x) {
        int nearest = 0;
        for (int i = 1; i < mLabels.size(); i++) {
            if (Math.abs(stopX(i) - x) < Math.abs(stopX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the parent's width and asks for 56dp of height unless the parent's spec limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(56), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLabels.isEmpty()) {
            return;
        }
        // The track sits at one third of the height, leaving room for the labels drawn 14dp plus
        // one text height below it.
        float lineY = getHeight() / 3f;
        mPaint.setColor(getResources().getColor(R.color.cut_line));
        mPaint.setStrokeWidth(dp(2));
        canvas.drawLine(stopX(0), lineY, stopX(mLabels.size() - 1), lineY, mPaint);
        for (int i = 0; i < mLabels.size(); i++) {
            // Stops up to and including the selection are drawn in the primary colour, and the
            // selected stop gets a 9dp radius instead of 4dp.
            mPaint.setColor(getResources().getColor(i <= mProgress ? R.color.colorPrimary : R.color.grey));
            canvas.drawCircle(stopX(i), lineY, dp(i == mProgress ? 9 : 4), mPaint);
            mPaint.setColor(getResources().getColor(R.color.textcolor));
            canvas.drawText(mLabels.get(i), stopX(i), lineY + dp(14) + mPaint.getTextSize(), mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means the view takes no part in the gesture while it is disabled or
        // has no stops.
        if (mLabels.isEmpty() || !isEnabled()) {
            return false;
        }
        int stop = nearestStop(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownProgress = mProgress;
                // Stops a scrolling parent from taking over a horizontal drag once the press has
                // landed on the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(stop);
                return true;
            case MotionEvent.ACTION_UP:
                // A plain tap with no move still selects the tapped stop here, on release.
                setProgress(stop);
                if (mResponseOnTouch != null && stop != mDownProgress) {
                    // Converts the zero-based stop to the one-based position the listener expects.
                    mResponseOnTouch.onTouchResponse(stop + 1, true);
                }
                return true;
        }
        return true;
    }

    public void initData(ArrayList<String> labels) {
        // Keeps the caller's list itself, and clamps the selection so it stays valid when the list
        // shrinks; an empty list resets it to 0.
        mLabels = labels;
        mProgress = Math.min(mProgress, Math.max(0, labels.size() - 1));
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps into range and makes no callback, so programmatic changes stay silent. With no
        // labels the inner min gives -1 and the outer max turns it into 0.
        mProgress = Math.max(0, Math.min(progress, mLabels.size() - 1));
        invalidate();
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        mResponseOnTouch = responseOnTouch;
    }

    public interface ResponseOnTouch {
        /**
         * @param position the chosen stop, from 1
         * @param isTouch  the change came from the user's touch
         */
        void onTouchResponse(int position, boolean isTouch);
    }
}
