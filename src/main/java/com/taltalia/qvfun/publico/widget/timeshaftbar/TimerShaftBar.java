/*
 * Draws a time axis around the play time in mPlayCalendar, which always sits at the horizontal
 * centre. It shows recorded spans as bars in the lower half, 10-minute ticks with half-hour labels
 * along the top, and a red centre line. Horizontal drags shift the play time and report each step,
 * and the end, to the listener. setRefreshPlayCalendar lets playback move the time but does
 * nothing while mDragging is true, so a drag is not overridden; forceSetPlayCalendar always
 * applies.
 */
package com.taltalia.qvfun.publico.widget.timeshaftbar;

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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Horizontal timeline: the play time sits under the centre line, recorded spans are drawn as bars,
 * and dragging the line moves the play time.
 */
public class TimerShaftBar extends View {
    private static final long MINUTE = 60 * 1000L;
    /**
     * Ticks every 10 minutes, labelled every half hour.
     */
    private static final long TICK = 10 * MINUTE;
    private static final long LABEL = 30 * MINUTE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A scale of 6 dp per minute, so ticks 10 minutes apart are 60 dp apart.
     */
    private final float mPxPerMinute;
    private List<TimerShaftRegionItem> mItems = new ArrayList<>();
    /**
     * Time shown under the centre line; forceSetPlayCalendar replaces it with a copy, and a drag
     * steps it in place.
     */
    private Calendar mPlayCalendar = Calendar.getInstance();
    private int mBackColor;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean mDragging;
    private float mLastX;
    private TimerShaftBarListener mListener;

    public TimerShaftBar(Context context) {
        this(context, null);
    }

    public TimerShaftBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPxPerMinute = dp(6);
        mBackColor = getResources().getColor(R.color.white);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float xOf(long millis) {
        // Centre x plus the time offset scaled to pixels: at 18 px per minute on a 1080 px view, a
        // time 5 minutes after the play time lands at 540 + 90 = 630 px.
        return getWidth() / 2f + (millis - mPlayCalendar.getTimeInMillis()) * mPxPerMinute / MINUTE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        canvas.drawColor(mBackColor);
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
        // Each span fills the lower half between the x of its start and end times; parts off
        // screen are clipped.
        for (TimerShaftRegionItem item : mItems) {
            canvas.drawRect(xOf(item.getStartCalendar().getTimeInMillis()), height / 2f,
                    xOf(item.getEndCalendar().getTimeInMillis()), height, mPaint);
        }
        mPaint.setColor(getResources().getColor(R.color.grey));
        long center = mPlayCalendar.getTimeInMillis();
        // Time covered by half the width: 540 px at 18 px per minute is 30 minutes.
        long half = (long) (getWidth() / 2f / mPxPerMinute * MINUTE);
        // ticks fall on whole local 10-minute marks
        long offset = mPlayCalendar.getTimeZone().getOffset(center);
        // The zone offset shifts to local time before rounding down to a 10-minute multiple, then
        // shifts back. If the view starts at 09:42 local time, the first tick is at 09:40. The
        // loop runs on to the right edge.
        for (long t = (center - half + offset) / TICK * TICK - offset; t <= center + half; t += TICK) {
            float x = xOf(t);
            // Ticks on whole local half hours, such as 09:30 and 10:00, are taller and labelled.
            boolean labelled = (t + offset) % LABEL == 0;
            canvas.drawLine(x, 0, x, labelled ? height / 3f : height / 6f, mPaint);
            if (labelled) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(t);
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                canvas.drawText(String.format(Locale.ENGLISH, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY),
                        c.get(Calendar.MINUTE)), x + dp(2), height / 3f + mPaint.getTextSize(), mPaint);
            }
        }
        mPaint.setColor(getResources().getColor(R.color.red));
        canvas.drawRect(getWidth() / 2f - dp(1), 0, getWidth() / 2f + dp(1), height, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                mLastX = event.getX();
                // Stops the parent, for example a scrolling container, from taking over the
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) mListener.onTimerShaftBarDown();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left moves the time later: a finger moving 36 px left at 18 px per
                // minute adds 2 minutes.
                long moved = (long) ((mLastX - event.getX()) / mPxPerMinute * MINUTE);
                mLastX = event.getX();
                mPlayCalendar.setTimeInMillis(mPlayCalendar.getTimeInMillis() + moved);
                invalidate();
                // Listeners get a clone, so changing it does not move the bar.
                if (mListener != null) mListener.onTimerShaftBarPosChanged((Calendar) mPlayCalendar.clone());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mListener != null) mListener.onTimerShaftBarPosChangedEnd((Calendar) mPlayCalendar.clone());
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the play time to the calendar even while the user drags.
     */
    public void forceSetPlayCalendar(Calendar calendar) {
        // Stores a clone, so later changes to the caller's calendar do not move the bar.
        mPlayCalendar = (Calendar) calendar.clone();
        invalidate();
    }

    /**
     * Moves the play time to the calendar unless the user is dragging the bar.
     */
    public void setRefreshPlayCalendar(Calendar calendar) {
        if (!mDragging) {
            forceSetPlayCalendar(calendar);
        }
    }

    public void setTimerShaftBackColor(int color) {
        mBackColor = color;
        invalidate();
    }

    public void setTimerShaftLayoutListener(TimerShaftBarListener listener) {
        mListener = listener;
    }

    public void setTimeShaftItems(ArrayList<TimerShaftRegionItem> items) {
        // Stores the list as given, so the bars follow its contents on each redraw.
        mItems = items;
        invalidate();
    }

    public interface TimerShaftBarListener {
        void onTimerShaftBarDown();

        void onTimerShaftBarPosChanged(Calendar startCalendar);

        void onTimerShaftBarPosChangedEnd(Calendar startCalendar);
    }
}
