/*
 * Provides a card-styled settings row with an icon, a name, a subtitle, an end text, a switch
 * image and an end arrow, inflated from one layout. Each constructor calls init, which looks up
 * the child views and, when XML attributes are given, applies them through the same public setters
 * used from code. Text and icon setters hide their view on empty text, a null drawable or a zero
 * resource id, and show it otherwise.
 */
package com.taltalia.qvfun.publico.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.qvfun.R;

public class MyOptionView extends CardView {
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvSubName;
    private TextView tvNameEnd;
    private ImageView ivSwitch;
    private ImageView ivArrow;
    private ConstraintLayout clBackground;

    public MyOptionView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public MyOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MyOptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(@Nullable AttributeSet attrs) {
        // attachToRoot is true, so the layout's views become children of this card; the
        // findViewById calls below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.my_option, this, true);
        ivIcon = findViewById(R.id.iv_icon);
        tvName = findViewById(R.id.tv_name);
        tvSubName = findViewById(R.id.tv_sub_name);
        tvNameEnd = findViewById(R.id.tv_name_end);
        ivSwitch = findViewById(R.id.iv_switch);
        ivArrow = findViewById(R.id.iv_arrow);
        clBackground = findViewById(R.id.cl_background);
        if (attrs != null) {
            Context context = getContext();
            // Values are read by their position in the MyOptionView styleable array, so these
            // indices must stay in step with that declaration's order.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyOptionView);
            // Attributes that are absent come back as null or false, and the setters turn that
            // into a hidden view; for example, with no name string tvName becomes GONE.
            this.setIcon(typedArray.getDrawable(2));
            this.setName(typedArray.getString(8));
            this.setSubName(typedArray.getString(9));
            this.setNameEnd(typedArray.getString(1));
            this.setShowSwitch(typedArray.getBoolean(6, false));
            this.setShowArrow(typedArray.getBoolean(4, false));
            this.setCustomBackground(typedArray.getDrawable(0));
            // Applied only when present, so otherwise the arrow keeps its layout image and the
            // visibility chosen by setShowArrow.
            Drawable arrow = typedArray.getDrawable(3);
            if (arrow != null) {
                this.setEndIcon(arrow);
            }
            // getDimension returns pixels as a float, truncated here; the same minimum is set on
            // the card and on the inner layout, falling back to option_card_height.
            int minHeight = (int) typedArray.getDimension(7, getResources().getDimension(R.dimen.option_card_height));
            this.setMinimumHeight(minHeight);
            clBackground.setMinHeight(minHeight);
            typedArray.recycle();
        }
    }

    public void setIcon(Drawable drawable) {
        if (drawable == null) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageDrawable(drawable);
        }
    }

    public void setIcon(int image) {
        if (image == 0) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(image);
        }
    }

    public void setCustomBackground(Drawable drawable){
        // A null drawable leaves the current background unchanged instead of clearing it.
        if (drawable != null) {
            clBackground.setBackground(drawable);
        }
    }

    public void setName(int text) {
        setText(tvName, text);
    }

    public void setName(String text) {
        setText(tvName, text);
    }

    public void setSubName(String s) {
        setText(tvSubName, s);
    }

    public void setSubName(int s) {
        setText(tvSubName, s);
    }

    public void setNameEnd(int text) {
        setText(tvNameEnd, text);
    }

    public void setNameEnd(String text) {
        setText(tvNameEnd, text);
    }

    public void setShowNameEnd(boolean b) {
        // This only toggles visibility; a later setNameEnd with non-empty text makes the view
        // visible again.
        tvNameEnd.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setSwitchStatus(boolean on) {
        // Swaps the image only; whether the switch is shown is controlled separately by
        // setShowSwitch.
        ivSwitch.setImageResource(on ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
    }

    public void setShowSwitch(boolean b) {
        ivSwitch.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setShowArrow(boolean b) {
        ivArrow.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setEndIcon(int res) {
        // Uses the same view as setShowArrow, so setting an end icon also overrides that
        // visibility.
        if (res == 0) {
            ivArrow.setVisibility(View.GONE);
        } else {
            ivArrow.setVisibility(View.VISIBLE);
            ivArrow.setImageResource(res);
        }
    }

    public void setEndIcon(Drawable drawable) {
        if (drawable != null) {
            ivArrow.setVisibility(View.VISIBLE);
            ivArrow.setImageDrawable(drawable);
        } else {
            ivArrow.setVisibility(View.GONE);
        }
    }

    public void setClickListener(OnClickListener listener) {
        // The listener goes on the inner layout, so only taps on that layout reach it, not taps on
        // the card itself.
        clBackground.setOnClickListener(listener);
    }

    private void setText(TextView view, String text) {
        // Null and "" both hide the view; any other text makes it visible and sets it.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setText(text);
        }
    }

    private void setText(TextView view, int text) {
        // 0 is treated as no string resource and hides the view.
        if (text == 0) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setText(text);
        }
    }
}
