/*
 * Extends AppCompatImageView so that each measured width and height is passed to one listener
 * after the normal measure pass.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that reports its measured size, so images can be loaded at that size.
 */
public class MyImageView extends AppCompatImageView {
    private OnMeasureListener onMeasureListener;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size can be read only after super.onMeasure has set it. The listener runs on every
        // measure pass, so it may get the same size repeatedly.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (onMeasureListener != null) {
            onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Only one listener is held; passing null stops the callbacks.
     */
    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        this.onMeasureListener = onMeasureListener;
    }

    public interface OnMeasureListener {
        void onMeasureSize(int width, int height);
    }
}
