/*
 * Card that wraps an icon inside a padded background frame, inflated from a layout and set up from
 * XML attributes. It has two looks: normal, and a second-background mode that swaps the frame
 * background and optionally the icon. firstIcon restores the icon when the mode is left. Selection
 * state and backgrounds are sent to the inner frame, so selector drawables there react.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.cardview.widget.CardView;

import com.taltalia.qvfun.R;

public class MyImageCardView extends CardView {

    private ImageView ivIcon;
    private FrameLayout flBackground;
    /**
     * Resource ids used by the second mode; 0 means not set.
     */
    private int secondIcon, secondBackground;
    private boolean isSecondBackgroundMode;
    //保存第一个icon，退出第二背景模式时用作恢复
    private Drawable firstIcon;

    public MyImageCardView(Context context) {
        super(context);
        init(context, null);
    }

    public MyImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Index 2 is padding applied to all four sides of the frame when it is non-zero, index 1 is
     * the icon, and index 0 is the frame background. When attrs is null, the method returns before
     * the corner radius is set.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_image_card, this, true);
        ivIcon = findViewById(R.id.iv_icon);
        flBackground = findViewById(R.id.fl_background);
        if (attrs == null) return;
        //索引对应R.styleable.MyImageCardView中的属性
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyImageCardView);
        int padding = (int) a.getDimension(2, 0);
        if (padding != 0) {
            flBackground.setPadding(padding, padding, padding, padding);
        }
        setIcon(a.getDrawable(1));
        Drawable background = a.getDrawable(0);
        if (background != null) {
            setBackground(background);
        }
        a.recycle();
        setRadius(getResources().getDimension(R.dimen.option_card_corner_radius));
    }

    public void setBackground(@DrawableRes int id) {
        flBackground.setBackgroundResource(id);
    }

    /**
     * Records the resolved drawable as firstIcon, so leaving second mode restores it.
     */
    public void setIcon(@DrawableRes int id) {
        ivIcon.setImageResource(id);
        firstIcon = ivIcon.getDrawable();
    }

    /**
     * A null drawable is ignored, which keeps both the current icon and firstIcon.
     */
    public void setIcon(Drawable drawable) {
        if(drawable!=null){
            ivIcon.setImageDrawable(drawable);
            firstIcon=drawable;
        }
    }

    public void setSecondIcon(int secondIcon) {
        this.secondIcon = secondIcon;
    }

    public void setSecondBackground(int secondBackground) {
        this.secondBackground = secondBackground;
    }

    /**
     * Entering the mode uses secondBackground, or a default selector when it is 0, and changes the
     * icon only if secondIcon is non-zero. Leaving always sets the default selector background,
     * not any background set earlier. The icon goes back to firstIcon only when secondIcon is
     * non-zero.
     */
    public void setSecondBackgroundMode(boolean secondBackgroundMode) {
        isSecondBackgroundMode = secondBackgroundMode;
        if (isSecondBackgroundMode) {
            flBackground.setBackgroundResource(secondBackground == 0 ? R.drawable.publico_selector_btn_bg2 : secondBackground);
            if (secondIcon != 0) {
                ivIcon.setImageResource(secondIcon);
            }
        } else {
            flBackground.setBackgroundResource(R.drawable.publico_selector_btn_bg);
            if (secondIcon != 0) {
                ivIcon.setImageDrawable(firstIcon);
            }
        }
    }

    public boolean isSecondBackgroundMode() {
        return isSecondBackgroundMode;
    }

    /**
     * Passes the selected state to the frame so its selector background can show the selected
     * look.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        flBackground.setSelected(selected);
    }

    public ImageView getIcon() {
        return ivIcon;
    }

    public void setSize(int width,int height){
        ivIcon.getLayoutParams().width=width;
        ivIcon.getLayoutParams().height = height;
        setRadius(getResources().getDimension(R.dimen.option_card_corner_radius));
    }

    /**
     * Replaces every child of the frame with the given view; later setIcon, setSize and mode
     * switches act on this new view.
     */
    public void switchImage(ImageView icon) {
        flBackground.removeAllViews();
        flBackground.addView(icon);
        ivIcon=icon;
    }

    /**
     * Sends drawable backgrounds, including the one from XML in init, to the inner frame instead
     * of the card itself.
     */
    @Override
    public void setBackground(Drawable drawable) {
        flBackground.setBackground(drawable);
    }
}
