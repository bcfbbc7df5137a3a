/*
 * Single-line text field that shows a clear icon as its right compound drawable whenever it holds
 * text, and empties itself when that icon is tapped. The text watcher toggles the icon after each
 * change. The touch handler hit-tests the icon's area, swaps in the pressed drawable on press and
 * clears the text on release before passing the event on.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.taltalia.qvfun.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher{
    /**
     * Currently loaded clear drawable, normal or pressed; it is only displayed after
     * setClearIconVisible(true) runs.
     */
    private Drawable mClearDrawable; // 默认清除图标需要显示的时候

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The icon must be loaded before setClearIconVisible is called, since that call reads
     * mClearDrawable; the field starts with the icon hidden.
     */
    private void init() {
        setClearIcon(R.drawable.btn_del_num);
        setClearIconVisible(false); // 默认开始不显示清除图标
        addTextChangedListener(this); // 添加ClearEditText 的 text 变动监听事件
        setSingleLine();
    }

    /**
     * 判断触摸点
     * @param event 触摸事件
     * @return 触摸点是否在清除图标上
     */
    public boolean isTouchOnClearIcon(MotionEvent event) {
        // Index 2 is the right drawable; it is null while the icon is hidden, so no touch counts
        // as a hit on an empty field.
        if(getCompoundDrawables()[2] == null) return false;

        int x = (int) event.getX();
        //getTotalPaddingRight()图标左边线到控件右边线距离
        //getPaddingRight()图标右边线到控件右边线距离
        boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) &&
                (x < (getWidth() - getPaddingRight()));

        int y   = (int)event.getY();
        int height = getCompoundDrawables()[2].getBounds().height();
        // The icon is treated as vertically centred: view height 100 and icon height 40 give top
        // 30, so y must fall strictly between 30 and 70.
        int top    = (getHeight() - height) / 2 ;
        boolean isInnerHeight = (y > top) && (y < (top + height)) ;

        return isInnerWidth && isInnerHeight;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Showing the icon for any non-empty text keeps the hit test above disabled when there is
        // nothing to clear.
        if (s.length() > 0){
            setClearIconVisible(true);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /** 当ACTION_UP发生时，如果触摸点在清除图标部分，则设置内容为空，
     * 最后调用父类的onTouchEvent，避免对后续事件的影响
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (isTouchOnClearIcon(event)){
                    // setText("") fires onTextChanged, which hides the icon; the normal drawable
                    // is then restored so the next visible icon is not the pressed one.
                    this.setText("");
                    setClearIcon(R.drawable.btn_del_num);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if(isTouchOnClearIcon(event)) {
                    // Only the stored drawable changes here; the view shows it the next time
                    // setClearIconVisible is called.
                    setClearIcon(R.drawable.btn_del_num_pre);
                }
                break;
            default:
                break;
        }
        // The superclass always gets the event, so cursor placement and focus keep working even
        // when the icon was hit.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标
     * @param id 图标资源id
     */
    public void setClearIcon(int id) {
        mClearDrawable = getResources().getDrawable(id);
        // Bounds must be set because setCompoundDrawables draws at the drawable's own bounds and,
        // without them, would show nothing.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     * @param visible 是否显示
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // affected.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                right, getCompoundDrawables()[3]);
    }
}
