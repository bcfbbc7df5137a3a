/*
 * Frame that hosts one video surface and an optional number label, positioned over a layout by
 * translation rather than margins. getSurfaceView creates the MyGLSurfaceView on first use and
 * setCount creates the label on first use; both keep the label on top. setSize resizes the frame
 * and, on a later message-loop pass, the surface. setPosition, moveView and the attach methods set
 * or shift the translation. The frame also carries a QvPlayerCore reference for its owner.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.util.SystemUtil;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class SurfaceController extends FrameLayout {
    private MyGLSurfaceView surfaceView;
    private TextView textView;
    private QvPlayerCore qvPlayerCore;

    public SurfaceController(Context context, ConstraintLayout clRoot) {
        super(context);
        // The frame adds itself to the given root here, so the caller must not add it again;
        // adding a view that already has a parent throws.
        clRoot.addView(this);
    }

    public SurfaceController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SurfaceController(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void moveView(int x, int y) {
        // Adds to the current offset, e.g. a translation of 100 and x of 20 gives 120.
        setTranslationX(getTranslationX() + x);
        setTranslationY(getTranslationY() + y);
    }

    public void setPosition(int x, int y) {
        // Sets an absolute offset, replacing any earlier move.
        setTranslationX(x);
        setTranslationY(y);
    }

    public void setSize(int width, int height) {
        LogUtil.i("setSize: "+ width + " " + height);
        // Casts to ConstraintLayout params, so any params the frame already has must come from a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) layoutParams = new ConstraintLayout.LayoutParams(width, height);
        else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        setLayoutParams(layoutParams);
        // Posted so the surface is resized after the frame's new params are applied; this happens
        // only if the surface was already created.
        if (surfaceView != null) post(() -> {
            FrameLayout.LayoutParams surfaceLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            surfaceLayoutParams.width = width;
            surfaceLayoutParams.height = height;
            surfaceView.setLayoutParams(surfaceLayoutParams);
        });
    }

    public QvPlayerCore getQvPlayerCore() {
        return qvPlayerCore;
    }

    public void setQvPlayerCore(QvPlayerCore qvPlayerCore) {
        this.qvPlayerCore = qvPlayerCore;
    }

    @Override
    public void setVisibility(int visibility) {
        // Keeps the surface's visibility in step with the frame.
        super.setVisibility(visibility);
        if (surfaceView != null)
            surfaceView.setVisibility(visibility);
    }

    public void setCount(int count) {
        // The label is created on the first call only; later calls just update its text.
        if (textView == null) {
            textView = new TextView(getContext());
            addView(textView);
            textView.bringToFront();
        }
        textView.setTextColor(getContext().getResources().getColor(R.color.white));
        textView.setText(String.valueOf(count));

    }

    public MyGLSurfaceView getSurfaceView() {
        if (surfaceView == null) {
            surfaceView = new MyGLSurfaceView(getContext());
            // The surface is added after any existing label, so the bringToFront below keeps the
            // label above it.
            addView(surfaceView);
        }
        if (textView != null) {
            textView.bringToFront();
        }
        return surfaceView;
    }

    public void attachViewPosition(View view) {
        if (view == null) {
            LogUtil.e("view is null");
            return;
        }
        // Waits until the target has been laid out, since its left, top and size read as zero
        // before layout.
        view.post(new Runnable() {
            @Override
            public void run() {
                SystemUtil.showViewInfo(view);
                SystemUtil.showViewInfo(SurfaceController.this);
                // Left and top are relative to the target's parent, so the offset lines up only
                // when that parent and this frame's parent share an origin.
                float x = view.getLeft();
                float y = view.getTop();
                setTranslationX(x);
                setTranslationY(y);
                setSize(view.getWidth(), view.getHeight());
            }
        });
    }

    public void attachViewPositionDirect(View view) {
        // Same as attachViewPosition but reads the bounds immediately, so the target must already
        // be laid out.
        SystemUtil.showViewInfo(view);
        SystemUtil.showViewInfo(SurfaceController.this);
        float x = view.getLeft();
        float y = view.getTop();
        setTranslationX(x);
        setTranslationY(y);
        setSize(view.getWidth(), view.getHeight());
    }

}
