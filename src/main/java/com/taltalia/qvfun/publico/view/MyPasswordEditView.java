/*
 * Password input row whose end icon toggles whether the text is masked. init turns password mode
 * on; each tap then flips isShowPassword, rebuilds the input type through setInputType and swaps
 * the icon to match.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.qvfun.R;

public class MyPasswordEditView extends MyCheckEditView {

    private boolean isShowPassword;
    /**
     * Input class chosen through setInputType; it stays null until then, and setPasswordVisible
     * treats null as text.
     */
    private Integer inputType = null;

    public MyPasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyPasswordEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //设置自带显示密码按钮
        setEndIcon(R.drawable.pubilco_btn_show_password);
        setPasswordMode(true);
        setEndClickListener((View view) -> {
            isShowPassword = !isShowPassword;
            setPasswordVisible(isShowPassword);
            setEndIcon(isShowPassword ? R.drawable.pubilco_btn_show_password_pre : R.drawable.pubilco_btn_show_password);
        });
    }

    /**
     * 1文本输入,2数字
     */
    public void setInputType(int type) {
        // Values are InputType class constants: 2 is TYPE_CLASS_NUMBER, so the number password
        // variation is added while the text is hidden. Any other value gets the text password or
        // visible-password variation; for example, 1 gives TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD while hidden.
        inputType = type;
        if (inputType == 2) {
            etInput.setInputType(type | (isShowPassword ? 0 : InputType.TYPE_NUMBER_VARIATION_PASSWORD));
        } else {
            etInput.setInputType(type | (isShowPassword ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        }
    }

    /**
     * Visibility comes from the isShowPassword field, which the end-icon handler updates first;
     * the cursor then goes to the end of the text.
     */
    public void setPasswordVisible(boolean visible) {
        int type = inputType == null ? InputType.TYPE_CLASS_TEXT : inputType;
            setInputType(type);
            etInput.setSelection(etInput.getText().length());
    }
}
