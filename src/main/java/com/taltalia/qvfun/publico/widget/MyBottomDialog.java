/*
 * A full-width dialog pinned to the bottom of the window that lists either int or String options
 * through BottomDialogAdapter. onCreate reads the title, data and selection once, so the setters
 * must be called before the dialog is first shown. Tapping a row marks it selected, dismisses the
 * dialog, then reports the row index.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.adapter.BottomDialogAdapter;

public class MyBottomDialog extends Dialog {
    /**
     * Preselected row passed to the adapter. It is shared by both setData overloads, so the last
     * call decides it.
     */
    private int choose;
    private Context context;
    private TextView tvTitle;
    private TextView tvCancel;
    private ListView lvMain;

    private String bottomInfo;
    private String titleInfo;
    private OnItemClickListener listener;
    private BottomDialogAdapter adapter;
    private int data1[];
    private String data2[];

    public MyBottomDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_dialog_bottom_option);

        // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height anchors the dialog to the
        // screen's bottom edge at full width, sized to its list.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvCancel = (TextView) findViewById(R.id.tv_adddev);
        lvMain = (ListView) findViewById(R.id.lv_adddev);

        tvTitle.setText(titleInfo);

        tvCancel.setOnClickListener(v -> dismiss());

        // If both setData overloads were called, the int array takes precedence over the String
        // array.
        if (data1 != null) {
            adapter = new BottomDialogAdapter(context, data1, choose);
        } else if (data2 != null) {
            adapter = new BottomDialogAdapter(context, data2, choose);
        }

        lvMain.setAdapter(adapter);

        // The dialog is dismissed before the listener runs, and the reported value is the list
        // position.
        lvMain.setOnItemClickListener((parent, view, position, id) -> {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            dismiss();

            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    public void setBottomInfo(String bottomInfo) {
        this.bottomInfo = bottomInfo;
    }

    public void setData(int[] data, int choose) {
        this.data1 = data;
        this.choose = choose;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public void setData(String[] data, int choose) {
        this.data2 = data;
        this.choose = choose;
    }

    public interface OnItemClickListener{
        void onItemClick(int index);
    }
}
