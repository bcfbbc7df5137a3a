/*
 * A horizontally scrolling menu strip that lays out equally wide item views and spaces them so a
 * chosen number fill the visible width. setItems fills the inner LinearLayout, optionally putting
 * divider images between items, and once the first item's width is known it calls resetView to
 * work out the spacing. When there are more items than showNum the strip scrolls and onScroll
 * shows or hides the start and end pull indicators; otherwise touches are consumed and the items
 * are centred. Spacing goes on as padding or, in margin mode, as margins, mirrored under
 * right-to-left layout.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.view.MenuScrollPanel;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMenuScrollPanel extends ConstraintLayout implements MenuScrollPanel.OnMenuScrollListener{

    private Context context;   //上下文

    private MenuScrollPanel hsvList;      //菜单滑动控件

    private LinearLayout llList;            //菜单布局

    private ImageView ivStartPull;

    private ImageView ivEndPull;

    private int showNum = 6;    //默认显示数量

    /**
     * When above zero, resetView uses this instead of the scroll view's measured width.
     */
    private int customWidth = 0;

    /**
     * Width of the first item, measured once after layout and reused by later setItems calls;
     * every item is assumed to be this wide.
     */
    private int viewWidth = 0;

    /**
     * Scroll distance (10dp) from an end within which that end's pull indicator is hidden.
     */
    private int paddingPull;

    /**
     * Visible width worked out by resetView; onScroll compares scroll positions against
     * contentWidth minus this.
     */
    private int hsWidth;

    private int contentWidth;

    private int paddingViewHigh;

    private boolean needCutLine = false;

    private OnViewClickListener onViewClickListener;

    private List<View> items = new ArrayList<>();

    private boolean isRtl;

    /**
     * Stops spacing from being applied twice for one item list; setItems clears it.
     */
    private boolean isResetView;

    private boolean isMarginMode = false;

    /**
     * Only this code-built constructor finds the child views itself; when inflated from XML,
     * onFinishInflate does it.
     */
    public MyMenuScrollPanel(Context context) {
        super(context);
        init(context);
        initView();
    }

    public MyMenuScrollPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyMenuScrollPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paddingPull = ScreenUtil.dip2px(context, 10);
        paddingViewHigh = ScreenUtil.dip2px(context, 8);
        LayoutInflater.from(context).inflate(R.layout.publico_menu_scroll_panel, this, true);
    }

    private void initView() {
        hsvList = (MenuScrollPanel) findViewById(R.id.hsv_list);
        llList = (LinearLayout) findViewById(R.id.ll_list);
        ivStartPull = (ImageView) findViewById(R.id.iv_start_pull);
        ivEndPull = (ImageView) findViewById(R.id.iv_end_pull);
    }

    private void initData() {

    }

    private void initListener() {

    }

    @SuppressLint("ClickableViewAccessibility")
    private void resetView(int viewWidth, boolean isOverFalg) {
        if(isResetView){
            return;
        }
        isResetView = true;

        int num;
        if (isOverFalg) {
            num = showNum;
        } else {
            // Dividers are also children: 4 items with dividers give 7 children, and 7 / 2 + 1
            // brings the count back to 4.
            if (needCutLine) {
                num = llList.getChildCount() / 2 + 1;
            } else {
                num = llList.getChildCount();
            }
        }
        if (num <= 0) {
            return;
        }

        hsWidth = customWidth > 0 ? customWidth : hsvList.getWidth();
        // Each item gets an equal share of the width, split into two side paddings, e.g. 1080 / 6
        // = 180, minus an item width of 120, halved, gives 30.
        int padding = (hsWidth / num - viewWidth) / 2;

        LogUtil.i("reset hsWidth " + hsWidth + " view " + viewWidth + " padding = " + padding);

        hsvList.setScrollListener(isOverFalg ? this : null);
        // Returning true consumes the touch, so a strip that fits without scrolling cannot be
        // dragged.
        hsvList.setOnTouchListener((v, event) -> !isOverFalg);
        if (isOverFalg) {
            for (View item : items) {
                setSpace(item, padding - 2, padding - 2);
            }
        } else {
            ivStartPull.setVisibility(View.GONE);
            ivEndPull.setVisibility(View.GONE);

            // Outer padding for the first and last items: the width left after the items, 3px per
            // gap and the inner paddings, halved. For 1080 wide, 4 items of 200 and padding 35:
            // (1080 - 800 - 9 - 210) / 2 = 30.
            int padding2 = (hsWidth - num * viewWidth - (num - 1) * 3 - 2 * padding * (num - 1)) / 2;

            LogUtil.i("padding2 = " + padding2);

            for (int i = 0; i < items.size(); i++) {
                View item = items.get(i);
                if (i == 0) {
                    setSpace(item, padding2, padding);
                } else if (i == items.size() - 1) {
                    setSpace(item, padding, padding2);
                } else {
                    setSpace(item, padding, padding);
                }
            }
        }
        // Posted so the content width is read after the new spacing has been laid out.
        hsvList.post(() -> {
            contentWidth = hsvList.getChildAt(0).getWidth();
            LogUtil.i("content width = " + contentWidth + " hsWidth = " + hsWidth);
        });
    }

    private void setSpace(View item, int left, int right) {
        // In margin mode the spacing becomes margins and the item's padding is left alone.
        if(isMarginMode){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
            layoutParams.setMarginStart(left);
            layoutParams.setMarginEnd(right);
            if(!isRtl){
                layoutParams.setMargins(left, paddingViewHigh, right, paddingViewHigh);
            }else{
                layoutParams.setMargins(right, paddingViewHigh, left, paddingViewHigh);
            }
            item.requestLayout();
        }else{
            if(!isRtl){
                item.setPadding(left, paddingViewHigh, right, paddingViewHigh);
            }else{
                item.setPadding(right, paddingViewHigh, left, paddingViewHigh);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initListener();
        initData();
    }

    @Override
    public void onScroll(int scrollX) {
        // With content 1500, visible 1080 and a pull distance of 30, scrollX below 30 hides the
        // start indicator, up to 390 shows both, and past 390 hides the end indicator.
        if(!isRtl){
            if (scrollX < paddingPull) {
                ivStartPull.setVisibility(View.GONE);
                ivEndPull.setVisibility(View.VISIBLE);
            } else if (scrollX <= contentWidth - hsWidth - paddingPull) {
                ivStartPull.setVisibility(View.VISIBLE);
                ivEndPull.setVisibility(View.VISIBLE);
            } else if (scrollX > contentWidth - hsWidth - paddingPull) {
                ivStartPull.setVisibility(View.VISIBLE);
                ivEndPull.setVisibility(View.GONE);
            }
        }else{
            // Here being near scroll position 0 hides the end indicator rather than the start one.
            if(scrollX < paddingPull){
                // With nothing measured yet, all three values are zero, and the indicators are set
                // as at the start of a left-to-right strip.
                if(scrollX == 0 && contentWidth == 0 && hsWidth == 0){
                    ivStartPull.setVisibility(View.GONE);
                    ivEndPull.setVisibility(View.VISIBLE);
                }else{
                    ivStartPull.setVisibility(View.VISIBLE);
                    ivEndPull.setVisibility(View.GONE);
                }
            }else if (scrollX <= contentWidth - hsWidth - paddingPull) {
                ivStartPull.setVisibility(View.VISIBLE);
                ivEndPull.setVisibility(View.VISIBLE);
            }else if (scrollX > contentWidth - hsWidth - paddingPull) {
                ivStartPull.setVisibility(View.GONE);
                ivEndPull.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置自定义宽度
     */
    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }

    /**
     * 添加item,注意所有的item宽度必须要一致
     */
    public void setItems(List<View> items) {
        LogUtil.i("setItems " + items.size());
        // Passing the same views in the same order returns early and keeps the current layout.
        if (this.items != null && this.items.size() == items.size()) {
            int count = 0;
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i) == items.get(i)) {
                    count++;
                }
            }
            if (count == this.items.size()) return;
        }
        LogUtil.i("start set item");
        this.items.clear();
        this.items.addAll(items);
        isResetView = false;
        // The layout direction is read again on each new list, so later spacing follows the
        // current locale.
        isRtl = RtlUtils.isRTL();
        boolean isOverFalg;
        if (items.size() > showNum) {
            isOverFalg = true;
        } else {
            isOverFalg = false;
        }
        llList.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            if (item == null) {
                continue;
            }
            // Click handlers are attached only here, so the listener must be set before setItems.
            if (onViewClickListener != null) {
                item.setOnClickListener(v -> onViewClickListener.onClick(v));
            }
            // The first item's width is only known after it has been laid out, so the spacing pass
            // is posted to run then.
            if (i == 0 && viewWidth <= 0) {
                item.post(() -> {
                    if (viewWidth <= 0) {
                        viewWidth = item.getWidth();
                    }
                    resetView(viewWidth, isOverFalg);
                });
            }
            llList.addView(item);
            // A centred divider image goes after every item except the last.
            if (needCutLine) {
                LinearLayout.LayoutParams cutLayoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
                if (i < this.items.size() - 1) {
                    ImageView ivCutLine = new ImageView(context);
                    cutLayoutParams.gravity = Gravity.CENTER;
                    ivCutLine.setLayoutParams(cutLayoutParams);
                    ivCutLine.setImageResource(R.drawable.icon_cut_line);
                    llList.addView(ivCutLine);
                }
            }
        }
        // Once a width is known from an earlier list, spacing is applied right away without
        // waiting for layout.
        if (viewWidth > 0) {
            resetView(viewWidth, isOverFalg);
        }
    }

    /**
     * Read only by setItems, so a change applies to the next list.
     */
    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public interface OnViewClickListener {
        void onClick(View view);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * Read by setItems and resetView, so it should be set before items are added.
     */
    public void setNeedCutLine(boolean needCutLine) {
        this.needCutLine = needCutLine;
    }

    /**
     * 设置边界模式
     */
    public void setMarginMode(boolean marginMode) {
        isMarginMode = marginMode;
    }
}
