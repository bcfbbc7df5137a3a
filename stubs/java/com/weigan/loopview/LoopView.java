/*
 * Stand-in for the LoopView wheel picker (no registry serves it): draws the selected item between
 * its neighbours; a vertical drag moves the selection, which the listener is told of.
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int position;
    private OnItemSelectedListener listener;
    private float downY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<>() : items;
        invalidate();
    }

    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < items.size()) {
            this.position = position;
            invalidate();
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // Rows past either end of the list are left blank rather than wrapped round, unlike the
        // library's wheel, which loops its items by default.
        for (int i = -VISIBLE_ROWS / 2; i <= VISIBLE_ROWS / 2; i++) {
            int index = position + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(index), getWidth() / 2f, centerY + i * rowHeight() + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The selection moves only when the finger lifts, by the rounded number of rows dragged,
        // with no fling or scroll animation, unlike the library's wheel, which scrolls as it is
        // dragged and flung.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int moved = Math.round((downY - event.getY()) / rowHeight());
            int target = Math.max(0, Math.min(items.size() - 1, position + moved));
            if (target != position) {
                setCurrentPosition(target);
                if (listener != null) {
                    listener.onItemSelected(target);
                }
            }
        }
        return true;
    }
}
