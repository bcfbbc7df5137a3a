/*
 * Numeric keypad dialog that collects a digit password of up to 16 characters and mirrors it in a
 * TextView, either masked or in plain text. onCreate inflates the layout, looks up the views and
 * then wires the listeners. Digit keys go through onClick, which appends to mPwdInput and
 * re-renders through keyBardPwdState. The eye icon toggles mShowPwd, and the clear icon deletes
 * one digit on a tap or all digits on a long press. The unlock icon passes a non-empty string to
 * the OnUnlockListener and dismisses the dialog; that handler calls the listener directly, so
 * setOnUnlockListener is expected to run first.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.qvfun.R;

public class MyUnlockDialog extends Dialog implements View.OnClickListener {

    private ImageView ivShowPassword;
    private ImageView ivClearPassword;
    private ImageView ivUnlock;
    private TextView tvPassword;
    /**
     * Whether the password is shown in plain text; both the eye toggle and keyBardPwdState read
     * it, so each new digit keeps the current mode.
     */
    private boolean mShowPwd= false;

    /**
     * Limits the TextView to 16 characters, the same limit onClick enforces on the buffer.
     */
    private InputFilter[] inputFiltersPassword = {
            new InputFilter.LengthFilter(16),
    };

    /**
     * The digits typed so far; it is the only source of the password, and the TextView just
     * mirrors it.
     */
    private StringBuilder mPwdInput = new StringBuilder();

    private TextView tvBt0;
    private TextView tvBt1;
    private TextView tvBt2;
    private TextView tvBt3;
    private TextView tvBt4;
    private TextView tvBt5;
    private TextView tvBt6;
    private TextView tvBt7;
    private TextView tvBt8;
    private TextView tvBt9;

    private OnUnlockListener onUnlockListener;


    public MyUnlockDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public MyUnlockDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MyUnlockDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView can find views, and initEvent needs those views,
        // so this order is required.
        setContentView(R.layout.custom_unlock_dialog);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        tvBt0.setOnClickListener(this);
        tvBt1.setOnClickListener(this);
        tvBt2.setOnClickListener(this);
        tvBt3.setOnClickListener(this);
        tvBt4.setOnClickListener(this);
        tvBt5.setOnClickListener(this);
        tvBt6.setOnClickListener(this);
        tvBt7.setOnClickListener(this);
        tvBt8.setOnClickListener(this);
        tvBt9.setOnClickListener(this);
        ivShowPassword.setOnClickListener(v -> {
            // Flips the mode and swaps both the transformation and the icon; pressing twice
            // returns to masked text.
            mShowPwd = !mShowPwd;
            if (mShowPwd) {
                tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivShowPassword.setImageResource(R.drawable.pubilco_btn_show_password_pre);
            } else {
                tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivShowPassword.setImageResource(R.drawable.pubilco_btn_show_password);
            }
        });

        ivClearPassword.setOnClickListener(v -> {
            if (mPwdInput.length() > 0) {
                // Removes only the last character, e.g. "1234" becomes "123"; the length check
                // keeps delete from getting a negative start on empty input.
                mPwdInput.delete((mPwdInput.length() - 1), mPwdInput.length());
                tvPassword.setText(mPwdInput);
            }
        });

        ivClearPassword.setOnLongClickListener(v -> {
            mPwdInput.delete(0, mPwdInput.length());
            tvPassword.setText(mPwdInput);
            // Returning false leaves the long press unconsumed, so the tap handler may also run on
            // release; it then finds an empty buffer and does nothing.
            return false;
        });
        ivUnlock.setOnClickListener(v -> {
            String password = mPwdInput.toString();
            // An empty buffer is ignored; otherwise the string goes to the listener and the dialog
            // closes.
            if (TextUtils.isEmpty(password)) return;
            onUnlockListener.onUnlock(password);
            dismiss();
        });
    }

    private void initData() {
    }

    private void initView() {
        tvBt0 = findViewById(R.id.tv_key0);
        tvBt1 = findViewById(R.id.tv_key1);
        tvBt2 = findViewById(R.id.tv_key2);
        tvBt3 = findViewById(R.id.tv_key3);
        tvBt4 = findViewById(R.id.tv_key4);
        tvBt5 = findViewById(R.id.tv_key5);
        tvBt6 = findViewById(R.id.tv_key6);
        tvBt7 = findViewById(R.id.tv_key7);
        tvBt8 = findViewById(R.id.tv_key8);
        tvBt9 = findViewById(R.id.tv_key9);
        setTouchColor(tvBt0, tvBt1, tvBt2, tvBt3, tvBt4, tvBt5, tvBt6, tvBt7, tvBt8, tvBt9);

        ivShowPassword = findViewById(R.id.iv_show_pwd);
        ivClearPassword = findViewById(R.id.iv_clear_pwd);
        ivUnlock = findViewById(R.id.iv_unlock);
        tvPassword = findViewById(R.id.tv_show_pwd);
    }

    /**
     * Receives the entered digits as one string when unlock is tapped with a non-empty buffer.
     */
    public interface OnUnlockListener {
        void onUnlock(String key);
    }

    public void setOnUnlockListener(OnUnlockListener onUnlockListener) {
        this.onUnlockListener = onUnlockListener;
    }


    @Override
    public void onClick(View view) {
        // Stops input at 16 digits, so a 17th key press changes nothing.
        if (mPwdInput.length() >= 16) {
            return;
        }
        // The 16-character filter is applied again on every key press, before the text is updated.
        tvPassword.setFilters(inputFiltersPassword);
        ivShowPassword.setClickable(true);
        // Each key id appends its digit; append(int) adds the decimal character, e.g. tv_key7 adds
        // '7'.
        switch (view.getId()) {
            case R.id.tv_key0:
                mPwdInput.append(0);
                break;
            case R.id.tv_key1:
                mPwdInput.append(1);
                break;
            case R.id.tv_key2:
                mPwdInput.append(2);
                break;
            case R.id.tv_key3:
                mPwdInput.append(3);
                break;
            case R.id.tv_key4:
                mPwdInput.append(4);
                break;
            case R.id.tv_key5:
                mPwdInput.append(5);
                break;
            case R.id.tv_key6:
                mPwdInput.append(6);
                break;
            case R.id.tv_key7:
                mPwdInput.append(7);
                break;
            case R.id.tv_key8:
                mPwdInput.append(8);
                break;
            case R.id.tv_key9:
                mPwdInput.append(9);
                break;
            default:
                break;
        }
        keyBardPwdState();
    }

    private void keyBardPwdState() {
        // Reapplies the current transformation before setting the text, so the new digit appears
        // masked or plain according to mShowPwd.
        if (mShowPwd) {
            tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        tvPassword.setText(mPwdInput);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchColor(TextView...textView){
        for (TextView textView1 : textView) {
            textView1.setOnTouchListener((view, motionEvent) -> {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        textView1.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        textView1.setTextColor(getContext().getResources().getColor(R.color.grey));
                        break;
                    default:
                        break;
                }
                return false;
            });
        }
    }


}
