/*
 * Six-box verification code input. A cursorless EditText takes the typing, and a TextWatcher
 * mirrors each character into one of six TextViews. The hint shows only while the field is empty,
 * and each change is reported to OnInputListener. The listener gets the full text once it has six
 * or more characters and an empty string otherwise, so callers can treat "" as incomplete. clear()
 * empties the EditText, which fires the same watcher and blanks the boxes.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.qvfun.R;

public class MyVerifyEditText extends ConstraintLayout {

    private EditText etInput;
    private TextView tvInput1;
    private TextView tvInput2;
    private TextView tvInput3;
    private TextView tvInput4;
    private TextView tvInput5;
    private TextView tvInput6;
    private OnInputListener inputListener;
    private TextView tvHint;

    public MyVerifyEditText(Context context) {
        super(context);
        initView(context);
    }

    public MyVerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyVerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_verify_edit, this, true);
        tvHint = findViewById(R.id.tv_hint);
        etInput = findViewById(R.id.et_input);
        tvInput1 = findViewById(R.id.tv_input1);
        tvInput2 = findViewById(R.id.tv_input2);
        tvInput3 = findViewById(R.id.tv_input3);
        tvInput4 = findViewById(R.id.tv_input4);
        tvInput5 = findViewById(R.id.tv_input5);
        tvInput6 = findViewById(R.id.tv_input6);
        // Hides the caret, since the typed characters appear in the boxes rather than in the
        // field.
        etInput.setCursorVisible(false);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvHint.setVisibility(s.length() == 0 ? VISIBLE : GONE);
                showInput(s);
                if (inputListener != null) {
                    // Example: "12345" reports "" and "123456" reports "123456"; longer text is
                    // passed whole.
                    if (s.length() >= 6) {
                        inputListener.onInput(String.valueOf(s));
                    } else {
                        inputListener.onInput("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showInput(CharSequence s) {
        // Box n shows character n-1 or is blank; e.g. "12" fills boxes 1 and 2 and clears 3 to 6,
        // so deletions blank the trailing boxes. Characters past the sixth are not shown.
        int length = s.length();
        tvInput1.setText(length > 0 ? String.valueOf(s.charAt(0)) : "");
        tvInput2.setText(length > 1 ? String.valueOf(s.charAt(1)) : "");
        tvInput3.setText(length > 2 ? String.valueOf(s.charAt(2)) : "");
        tvInput4.setText(length > 3 ? String.valueOf(s.charAt(3)) : "");
        tvInput5.setText(length > 4 ? String.valueOf(s.charAt(4)) : "");
        tvInput6.setText(length > 5 ? String.valueOf(s.charAt(5)) : "");
    }

    public interface OnInputListener {
        void onInput(String content);
    }

    public void clear(){
        etInput.setText("");
    }

    public void setInputListener(OnInputListener inputListener) {
        this.inputListener = inputListener;
    }

}
