/*
 * A RecyclerView that stores the touch-down point and, on each move, compares how far the finger
 * travelled across against how far it travelled down, to decide whether the list may take the
 * gesture.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list that leaves mostly horizontal drags to its rows, so a row's own horizontal
 * channel strip can scroll.
 */
public class MyRecyclerView extends RecyclerView {
    private float downX;
    private float downY;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded on every down, because each move is measured from the start of the
                // current gesture.
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, 30 px across and 10 px down returns false, so the row keeps the
                // gesture. Equal distances count as vertical and go to the list.
                if (Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
                    return false;
                }
                break;
            default:
                break;
        }
        // Vertical moves and all other actions fall through to RecyclerView's own interception
        // logic.
        return super.onInterceptTouchEvent(e);
    }
}
