/*
 * A full-width dialog pinned to the bottom of the window that shows three LoopView wheels, fed
 * from three string lists, with OK and cancel buttons. Each wheel's scroll listener writes its
 * index into current1, current2 or current3. OK passes those three indexes to
 * OnClickListener.onConfirm and then dismisses, while cancel only dismisses. The lists and
 * starting indexes must be set before the first show, because onCreate reads them once.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.taltalia.qvfun.R;
import com.weigan.loopview.LoopView;

import java.util.List;

public class MyBottomLoopDialog extends Dialog {
    /**
     * Selected index for each wheel. setCurrent seeds them, and wheel scrolling overwrites them,
     * so a reopened dialog starts where the wheels were last left even after a cancel.
     */
    private int current1 = 0;
    private int current2 = 0;
    private int current3 = 0;
    private LoopView lvMain1;
    private LoopView lvMain2;
    private LoopView lvMain3;
    private Context context;
    private Button btOk;
    private Button btCancel;

    private List<String> dataList1;
    private List<String> dataList2;
    private List<String> dataList3;
    private OnItemSelectedListener onItemSelectedListener;
    private MyBottomLoopDialog.OnClickListener onClickListener;

    public MyBottomLoopDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        this.context = context;
    }

    /**
     * Applied once per wheel in onCreate. A later setData call does not reach a wheel that already
     * exists.
     */
    private void initLoopView(LoopView loopView, List<String> dataList, int current) {
        loopView.setTextSize(15);
        loopView.setItems(dataList);
        loopView.setInitPosition(current);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_dialog_bottom_loop);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        btOk = (Button) findViewById(R.id.tv_ok);
        btCancel = (Button) findViewById(R.id.tv_cancel);
        lvMain1 = (LoopView) findViewById(R.id.lv_main1);
        lvMain2 = (LoopView) findViewById(R.id.lv_main2);
        lvMain3 = (LoopView) findViewById(R.id.lv_main3);

        //初始化控件
        initLoopView(lvMain1, dataList1, current1);
        lvMain1.setListener(index -> current1 = index);
        initLoopView(lvMain2, dataList2, current2);
        lvMain2.setListener(index -> current2 = index);
        initLoopView(lvMain3, dataList3, current3);
        lvMain3.setListener(index -> current3 = index);

        // The three indexes are reported before the dismiss. Cancel skips reporting entirely.
        btOk.setOnClickListener(v -> {
            if (null != onClickListener) {
                onClickListener.onConfirm(current1, current2, current3);
            }
            dismiss();
        });

        btCancel.setOnClickListener(v -> dismiss());
    }

    public void setCurrent(int current1, int current2, int current3) {
        this.current1 = current1;
        this.current2 = current2;
        this.current3 = current3;
    }

    public void setData(List<String> dataList1, List<String> dataList2, List<String> dataList3) {
        this.dataList1 = dataList1;
        this.dataList2 = dataList2;
        this.dataList3 = dataList3;
    }

    public void setOnClickListener(MyBottomLoopDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void show() {
        super.show();
        lvMain1.setCurrentPosition(current1);
        lvMain2.setCurrentPosition(current2);
        lvMain3.setCurrentPosition(current3);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public interface OnClickListener {
        void onConfirm(int index1, int index2, int index3);
    }
}
