/*
 * Composite input row: it inflates a layout holding an EditText, an info TextView, start and end
 * icons and two divider lines, then configures them from XML attributes or setters. init calls
 * initView first, so every child reference is set before any attribute is applied. Subclasses
 * reuse the protected etInput and the end-icon setters to add their own buttons. Callers read the
 * text through getInputText or get changes via setOnInputChangeListener.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.qvfun.R;

public class MyCheckEditView extends ConstraintLayout {

    private ImageView ivIconStart;
    private ImageView ivIconEnd;
    protected EditText etInput;
    private TextView tvHint;
    /**
     * Alternative divider lines; setSecondBackground keeps exactly one of the two visible.
     */
    private View vCutLine, vCutLineSecond;

    public MyCheckEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyCheckEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes missing from XML fall back: a missing drawable hides its icon, and the booleans
     * default to false, which means password mode off, info text hidden and the first divider
     * shown.
     */
    private void init(Context context, AttributeSet attrs) {
        initView(context);
        if (attrs == null) return;
        //索引对应R.styleable.MyCheckEditView中的属性
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyCheckEditView);
        // Index 5 feeds the start icon and index 0 the end icon; a null drawable hides that
        // ImageView.
        setStartIcon(a.getDrawable(5));
        setEndIcon(a.getDrawable(0));
        etInput.setHint(a.getString(1));
        setPasswordMode(a.getBoolean(2, false));
        setHintVisibility(a.getBoolean(4, false));
        setSecondBackground(a.getBoolean(3, false));
        a.recycle();
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true puts the layout's children directly into this
        // ConstraintLayout, so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.custom_check_edit, this, true);
        etInput = findViewById(R.id.et_input);
        tvHint = findViewById(R.id.tv_hint);
        ivIconStart = findViewById(R.id.iv_icon_start);
        ivIconEnd = findViewById(R.id.iv_icon_end);
        vCutLine = findViewById(R.id.v_cut_line);
        vCutLineSecond = findViewById(R.id.v_cut_line_second);
        etInput.setSingleLine(true);
        etInput.setMaxLines(1);
    }

    public void setStartClickListener(OnClickListener onClickListener){
        ivIconStart.setOnClickListener(onClickListener);
    }

    public void setEndClickListener(OnClickListener onClickListener){
        ivIconEnd.setOnClickListener(onClickListener);
    }

    public void setStartIcon(int id){
        setStartIcon(getResources().getDrawable(id));
    }

    /**
     * A null icon hides the view with GONE, so it takes no layout space; a non-null icon shows the
     * view again.
     */
    public void setStartIcon(Drawable icon){
        if(icon==null){
            ivIconStart.setVisibility(GONE);
        }else{
            ivIconStart.setVisibility(VISIBLE);
            ivIconStart.setImageDrawable(icon);
        }
    }

    public void setEndIcon(int id){
        setEndIcon(getResources().getDrawable(id));
    }

    public void setEndIcon(Drawable icon){
        if(icon==null){
            ivIconEnd.setVisibility(GONE);
        }else{
            ivIconEnd.setVisibility(VISIBLE);
            ivIconEnd.setImageDrawable(icon);
        }
    }


    /**
     * Password mode combines the text class with the password variation so characters are masked;
     * otherwise the field takes plain text. Either way, the cursor is then moved to the end of the
     * current text.
     */
    public void setPasswordMode(boolean isPassword){
        if(isPassword){
            etInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else {
            etInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        etInput.setSelection(etInput.getText().length());//光标移到最后
    }

    /**
     * true shows the second divider and hides the first; false does the reverse.
     */
    public void setSecondBackground(boolean isSecondBackground){
        vCutLine.setVisibility(isSecondBackground?GONE:VISIBLE);
        vCutLineSecond.setVisibility(isSecondBackground?VISIBLE:GONE);
    }

    public void setHintVisibility(boolean isVisible){
        tvHint.setVisibility(isVisible?VISIBLE:GONE);
    }

    public void setHint(int hintId){
        etInput.setHint(hintId);
    }

    public EditText getEtInput() {
        return etInput;
    }

    /**
     * Each call adds another TextWatcher, and earlier ones stay attached. onChange fires from
     * onTextChanged with the whole current text, including programmatic changes such as
     * setEditText or a subclass clearing the field.
     */
    public void setOnInputChangeListener(OnInputChangeListener onInputChangeListener){
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onInputChangeListener.onChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void showInfo(int strId) {
        tvHint.setText(strId);
    }

    /**
     * A null string is shown as empty text instead of being passed to setText.
     */
    public void showInfo(String str) {
        tvHint.setText(str == null ? "" : str);
    }

    /**
     * Returns an empty string, never null, when the EditText has no Editable.
     */
    public String getInputText(){
        Editable editable = etInput.getText();
        return editable!=null?editable.toString():"";
    }

    /**
     * After the text is replaced, the cursor is placed after its last character; for example,
     * "abc" leaves the selection at 3.
     */
    public void setEditText(String s) {
        etInput.setText(s);
        etInput.setSelection(etInput.getText().length());
    }

    public interface OnInputChangeListener{
        void onChange(String input);
    }
}
