/*
 * A horizontal pan-tilt-zoom panel built from an inflated layout: a direction wheel plus optional
 * zoom, focus and iris buttons that share one add/reduce pair. The optional buttons are looked up
 * lazily the first time initFunction runs with the flag on, and ivZoom being null marks that they
 * are not bound yet. Choosing one of the three records it in currentFunction, and pressing or
 * releasing add or reduce reports that function to OnItemClickListener. The listener must be set
 * before any button or wheel event arrives, because every handler calls it without a null check.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.qvfun.R;

public class MyHPtzControllerView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Function ids passed as the first argument of onCallFunction; currentFunction uses 0 for no
     * selection.
     */
    private static final int ID_VIEW_FOCUS = 2;
    private static final int ID_VIEW_IRIS = 3;
    private static final int ID_VIEW_ZOOM = 1;
    private int currentFunction;
    private TextView tvFunction;
    private ImageView ivZoom;
    private ImageView ivFocus;
    private ImageView ivIris;
    private ImageView ivAdd;
    private ImageView ivReduce;
    private LinearLayout llFunction;
    private CircleWheelView circleWheelView;

    private OnItemClickListener onItemClickListener;
    private boolean isShowVsuFunction = false;

    public MyHPtzControllerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflates directly into this ConstraintLayout with attachToRoot true, so the child views
        // are found through this view's own findViewById.
        LayoutInflater.from(context).inflate(R.layout.publico_h_ptz_controller, this, true);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initFunction() {
        // When the flag is off, views bound earlier are set to GONE and the panel collapses; if
        // they were never bound, there is nothing to hide. currentFunction is left unchanged.
        if (!isShowVsuFunction) {
            if (ivZoom != null) {
                ivZoom.setVisibility(View.GONE);
                ivFocus.setVisibility(View.GONE);
                ivIris.setVisibility(View.GONE);
                llFunction.setVisibility(View.GONE);
            }
            return;
        }

        // The views are already bound from an earlier call, so the three buttons are shown again
        // without registering the listeners a second time.
        if (ivZoom != null) {
            ivZoom.setVisibility(View.VISIBLE);
            ivFocus.setVisibility(View.VISIBLE);
            ivIris.setVisibility(View.VISIBLE);
            return;
        }

        ivZoom = findViewById(R.id.iv_zoom);
        ivFocus = findViewById(R.id.iv_focus);
        ivIris = findViewById(R.id.iv_iris);
        llFunction = findViewById(R.id.ll_function);
        ivAdd = findViewById(R.id.iv_add);
        ivReduce = findViewById(R.id.iv_reduce);
        tvFunction = findViewById(R.id.tv_function);

        ivZoom.setOnClickListener(this);
        ivFocus.setOnClickListener(this);
        ivIris.setOnClickListener(this);

        // Down reports currentFunction with a second argument of 0, and up or cancel reports it
        // with 2. Returning true claims the whole gesture so that the up event reaches this
        // listener. For example, with zoom selected, a press and release sends (1, 0, 0) and then
        // (1, 2, 0).
        ivAdd.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    onItemClickListener.onCallFunction(currentFunction, 0, 0);
                    onItemClickListener.onViewTouch(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onItemClickListener.onCallFunction(currentFunction, 2, 0);
                    onItemClickListener.onViewTouch(false);
                    v.setPressed(false);
                    break;
                default:
                    break;
            }
            return true;
        });

        // Mirrors the add button but sends 1 on down; release likewise sends 2.
        ivReduce.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    onItemClickListener.onCallFunction(currentFunction, 1, 0);
                    onItemClickListener.onViewTouch(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onItemClickListener.onCallFunction(currentFunction, 2, 0);
                    onItemClickListener.onViewTouch(false);
                    v.setPressed(false);
                    break;
                default:
                    break;
            }
            return true;
        });
        ivZoom.setVisibility(View.VISIBLE);
        ivFocus.setVisibility(View.VISIBLE);
        ivIris.setVisibility(View.VISIBLE);
    }

    private void initView() {
        circleWheelView = findViewById(R.id.circle_wheel);
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // The listener is told about every click before the selection changes.
        onItemClickListener.onViewClick();
        int id = v.getId();
        if (id == R.id.iv_zoom) {
            setButtonClick(ID_VIEW_ZOOM);
        } else if (id == R.id.iv_focus) {
            setButtonClick(ID_VIEW_FOCUS);
        } else if (id == R.id.iv_iris) {
            setButtonClick(ID_VIEW_IRIS);
        }
    }

    /**
     * Runs after inflation from XML. showMode then hides the optional buttons or binds them
     * according to the current flag, which starts as false.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initListener();
        initData();
        showMode();
    }

    /**
     * Resets all three icons to their normal state, then toggles. Choosing the current function
     * again clears it to 0 and hides the panel, while choosing another one highlights it, shows
     * the panel and sets its label. For example, zoom then zoom gives 1 then 0, and zoom then iris
     * gives 1 then 3. Does nothing before the buttons are bound.
     */
    public void setButtonClick(int id) {
        if (ivZoom == null) {
            return;
        }
        ivZoom.setImageResource(R.drawable.selector_h_focal_add_length);
        ivFocus.setImageResource(R.drawable.selector_h_far_focus);
        ivIris.setImageResource(R.drawable.selector_h_large_aperture);
        if (id == currentFunction) {
            currentFunction = 0;
            llFunction.setVisibility(View.GONE);
            return;
        }
        currentFunction = id;
        llFunction.setVisibility(View.VISIBLE);

        switch (id) {
            case ID_VIEW_ZOOM:
                ivZoom.setImageResource(R.drawable.live_btn_h_largefocallength_pre);
                tvFunction.setText(R.string.key_focal_length);
                break;

            case ID_VIEW_FOCUS:
                ivFocus.setImageResource(R.drawable.live_btn_h_farfocus_pre);
                tvFunction.setText(R.string.key_near_focus);
                break;

            case ID_VIEW_IRIS:
                ivIris.setImageResource(R.drawable.live_btn_h_largaperture_pre);
                tvFunction.setText(R.string.key_aperture);
                break;

            default:
                break;
        }
    }

    /**
     * Wraps the caller's listener so that each wheel event also reports touch state: direction
     * presses count as down and action-up counts as released. circleWheelView is only bound in
     * onFinishInflate, so this must be called after inflation.
     */
    public void setCircleClickListener(CircleWheelView.CircleClickListener circleClickListener) {
        circleWheelView.setListener(new CircleWheelView.CircleClickListener() {
            @Override
            public void onActionUp() {
                circleClickListener.onActionUp();
                onItemClickListener.onViewTouch(false);
            }

            @Override
            public void onDownClick() {
                circleClickListener.onDownClick();
                onItemClickListener.onViewTouch(true);
            }

            @Override
            public void onLeftClick() {
                circleClickListener.onLeftClick();
                onItemClickListener.onViewTouch(true);
            }

            @Override
            public void onRightClick() {
                circleClickListener.onRightClick();
                onItemClickListener.onViewTouch(true);
            }

            @Override
            public void onUpClick() {
                circleClickListener.onUpClick();
                onItemClickListener.onViewTouch(true);
            }


        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Takes effect immediately. It can be called repeatedly, because later calls reuse the bound
     * views.
     */
    public void setShowVsuFunction(boolean showVsuFunction) {
        isShowVsuFunction = showVsuFunction;
        showMode();
    }

    public void showMode() {
        initFunction();
    }

    public MyHPtzControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyHPtzControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface OnItemClickListener {
        void onCallFunction(int type, int speed, int distance);

        void onViewClick();

        void onViewTouch(boolean isDown);
    }
}
