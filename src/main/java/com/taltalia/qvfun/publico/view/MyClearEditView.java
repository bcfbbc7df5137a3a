/*
 * Input row with a built-in clear button: the end icon is set to a delete drawable, and tapping it
 * empties the EditText, which also fires any input-change listener.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taltalia.qvfun.R;

public class MyClearEditView extends MyCheckEditView {

    public MyClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyClearEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //设置自带清除按钮
        setEndIcon(R.drawable.publico_delete);
        setEndClickListener((view) -> getEtInput().setText(""));
    }
}
