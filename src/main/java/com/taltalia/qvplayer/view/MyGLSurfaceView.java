/*
 * Routes touches on the surface through two Android gesture detectors. A GestureDetector turns
 * down and double-tap gestures into OnSurfaceTouchEvent callbacks. A ScaleGestureDetector, fed
 * only while zoom is enabled, resizes the view's layout. The zoom factor stays between 1 and
 * MAX_ZOOM and is applied as a multiple of the parent's current size. setParentParams resets it to
 * 1 and MATCH_PARENT. onSizeChanged forwards every new size, including sizes caused by zoom, to
 * the size listener.
 */
package com.taltalia.qvplayer.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.eapil.lib.EapilRender;

/**
 * The video surface of a player window. It reports taps and size changes, and with zoom enabled
 * a pinch enlarges it inside its parent (up to {@link #MAX_ZOOM} times) until
 * {@link #setParentParams()} fits it back.
 */
public class MyGLSurfaceView extends GLSurfaceView {
    private static final float MAX_ZOOM = 4f;

    private OnSurfaceTouchEvent onSurfaceTouchEvent;
    private OnViewSizeChangeListener onViewSizeChangeListener;
    private boolean zoomEnabled = false;
    private boolean touchAble = true;
    /**
     * Zoom factor relative to the parent's size, where 1 means no enlargement. Each pinch
     * multiplies this value instead of replacing it.
     */
    private float zoom = 1f;
    private int showMode;
    private EapilRender fishEyesRender;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public interface OnSurfaceTouchEvent {
        void onDown();

        void onDoubleTap();
    }

    public interface OnViewSizeChangeListener {
        void onChange(int width, int height);
    }

    public MyGLSurfaceView(Context context) {
        this(context, null);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (onSurfaceTouchEvent != null) {
                    onSurfaceTouchEvent.onDown();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onSurfaceTouchEvent != null) {
                    onSurfaceTouchEvent.onDoubleTap();
                }
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors compound. A pinch of 1.5 at zoom 2 asks for 3, and a pinch of 3 at
                // zoom 2 is capped at 4.
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setOnSurfaceTouchEvent(OnSurfaceTouchEvent onSurfaceTouchEvent) {
        this.onSurfaceTouchEvent = onSurfaceTouchEvent;
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener onViewSizeChangeListener) {
        this.onViewSizeChangeListener = onViewSizeChangeListener;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    /**
     * A window that is not touchable passes its touches on to the views below.
     */
    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    /**
     * 0 fills the window, 1 keeps the video's ratio; the renderer reads it when drawing.
     */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setFishEyesRender(EapilRender fishEyesRender) {
        this.fishEyesRender = fishEyesRender;
    }

    /**
     * Drops any zoom: the surface fills its parent again.
     */
    public void setParentParams() {
        zoom = 1f;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    private void setZoom(float value) {
        // The value is clamped before anything else, so the stored zoom stays in range even when
        // the layout cannot be applied.
        zoom = Math.max(1f, Math.min(MAX_ZOOM, value));
        ViewGroup.LayoutParams params = getLayoutParams();
        View parent = (View) getParent();
        // Without layout params or a parent there is nothing to size against. The zoom value is
        // still updated, so the next pinch builds on it.
        if (params == null || parent == null) {
            return;
        }
        // For example, a 1080x608 parent at zoom 2 gives a 2160x1216 surface, larger than the
        // parent that holds it.
        params.width = (int) (parent.getWidth() * zoom);
        params.height = (int) (parent.getHeight() * zoom);
        setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The early return comes before either detector sees the event, so no callbacks or zoom
        // happen while touch is off.
        if (!touchAble) {
            return false;
        }
        if (zoomEnabled) {
            // The scale detector sees the event before the gesture detector. Returning true
            // afterwards keeps the rest of the gesture's events coming to this view.
            scaleGestureDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onViewSizeChangeListener != null) {
            onViewSizeChangeListener.onChange(w, h);
        }
    }
}
