/*
 * A loading dialog with an optional info line under the indicator. setInfoVisible must be called
 * before the first show, because only onCreate applies it. updateInfo buffers text until the view
 * exists and writes to the view directly afterwards.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltalia.qvfun.R;

@SuppressWarnings("unused")
public class MyLoadingDialog extends Dialog {
    private boolean visible = false;
    private String info;
    private TextView tvInfo;

    public MyLoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_custom_progress);
        tvInfo = findViewById(R.id.tv_info);
        // If the layout has no tv_info, the buffered text and the visibility flag are ignored, and
        // later updateInfo calls keep buffering.
        if(tvInfo == null){
            return;
        }
        tvInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(info != null){
            tvInfo.setText(info);
        }
    }

    public void setInfoVisible(boolean visible){
        this.visible = visible;
    }

    /**
     * After onCreate the new text goes straight to the view, and the info field is no longer
     * updated.
     */
    public void updateInfo(String info){
        if(tvInfo == null) {
            this.info = info;
        } else {
            tvInfo.setText(info);
        }
    }

    protected MyLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MyLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
