/*
 * Hooks an ImageView's touches and layout changes and draws the image through a matrix built from
 * two parts. mBaseMatrix fits the drawable to the view by the chosen scale type, and mSuppMatrix
 * holds the user's zoom and pan. Touches go to a scale detector and a gesture detector, which
 * change only mSuppMatrix. apply then shifts the image back over the view and sets base followed
 * by supp on the ImageView. update rebuilds the fit and drops the zoom whenever the view size or
 * drawable changes.
 */
package com.taltalia.qvfun.publico.widget.photoview;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds pinch zoom, drag and double-tap zoom to an ImageView. The image is first fitted by the scale
 * type, then zoomed between 1x and MAX_SCALE and kept inside the view.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch result of base followed by supp; getDisplayRect rewrites it on each call, and apply
     * hands it to the ImageView.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    private OnPhotoTapListener mPhotoTapListener;
    /**
     * The drawable the base matrix was fitted to, kept so that onLayoutChange can spot a new
     * image.
     */
    private Drawable mFittedDrawable;

    @SuppressLint("ClickableViewAccessibility")
    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // Replaces any touch listener the view already had.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps each pinch step so the total zoom stays within 1..MAX_SCALE. E.g. at 2.5x
                // a step of 1.5 is cut to 3 / 2.5 = 1.2, and at 1x a step of 0.8 is raised to 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are old minus new position, so they are negated to move the
                // image with the finger; apply then undoes any move past the edges.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Acts as a toggle: any zoom above 1x returns to the fitted view, otherwise it
                // zooms 2x about the tap point.
                if (getScale() > 1f) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Maps the tap into the displayed image; e.g. a tap 50px into a 200px-wide image
                // gives x = 0.25. Taps outside the image are not reported and return false.
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }
        });
        update();
    }

    /**
     * Reads the zoom from the x scale alone; the gestures here only scale evenly and translate, so
     * that value is the zoom factor.
     */
    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Starts from the drawable's intrinsic size and maps it through base and then supp into
        // view coordinates.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the zoomed image over the view (centred on an axis where it is smaller) and shows it.
     */
    private void apply() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // The translation is post-applied in view coordinates, so it moves the image by exactly
        // the correction measured on the display rect.
        mSuppMatrix.postTranslate(correction(rect.left, rect.right, viewWidth), correction(rect.top, rect.bottom, viewHeight));
        // Called again for its side effect: the translate changed mSuppMatrix, so mDrawMatrix must
        // be rebuilt before it is set on the view.
        getDisplayRect();
        mImageView.setImageMatrix(mDrawMatrix);
    }

    /**
     * Works per axis. An image no larger than the view is centred; e.g. view size 1000 and image
     * 0..600 give 200. A larger image moves only to close a gap at an edge: start 50 gives -50,
     * and end 900 in a 1000 view gives 100.
     */
    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    /**
     * Fits the current drawable into the view by the scale type and drops any zoom.
     */
    private void update() {
        // The view honours setImageMatrix only with the MATRIX scale type; mScaleType, not the
        // view's own scale type, decides the fit.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable drawable = mImageView.getDrawable();
        mFittedDrawable = drawable;
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // Without a drawable, or before the first layout, both matrices stay identity;
        // onLayoutChange calls update again once a size exists.
        if (drawable != null && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            switch (mScaleType) {
                case FIT_XY:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                case FIT_START:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                default:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        apply();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Refits only when the size or the drawable changes, so a view that merely moves keeps the
        // user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop
                || mImageView.getDrawable() != mFittedDrawable) {
            update();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mImageView.getDrawable() == null) {
            return false;
        }
        // keeps the gesture from the parent (a pager) while zoomed or pinching
        if (v.getParent() != null) {
            // Decided again on every event: at 1x with one finger, the parent may still take a
            // horizontal swipe.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * Only FIT_XY, FIT_START and FIT_END are told apart, and any other type fits as centre; the
     * call also drops the current zoom.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        update();
    }

    public interface OnPhotoTapListener {
        /**
         * x and y are the tap's place on the photo, each from 0 to 1.
         */
        void onPhotoTap(View view, float x, float y);
    }
}
