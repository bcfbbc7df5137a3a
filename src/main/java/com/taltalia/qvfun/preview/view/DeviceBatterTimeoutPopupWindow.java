/*
 * Shows a centered battery hint popup that counts down ten seconds and then closes. start
 * configures the QvCountDownUtil, shows the window and writes the first hint text; each tick
 * rewrites the text, and completion dismisses the window and reports onTimeout. The continue
 * button and cancel both release the countdown before dismissing. Every dismissal made through
 * customDismiss also reports onDismiss to the FunctionListener.
 */
package com.taltalia.qvfun.preview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltalia.qvfun.R;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvCountDownUtil;

import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;

public class DeviceBatterTimeoutPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private TextView tvHint;
    private Button btContinue;
    private Context context;
    private FunctionListener functionListener;
    private QvCountDownUtil qvCountDownUtil;

    public DeviceBatterTimeoutPopupWindow(Context context) {
        super(context);
        // The content view must be set before tvHint and the continue button are looked up by id
        // below.
        setContentView(onCreateContentView());
        this.context = context;
        tvHint = findViewById(R.id.tv_batter_hint);
        initListener();
        qvCountDownUtil = new QvCountDownUtil();
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        // Touches outside the window do not close it.
        setOutSideDismiss(false);
        setOutSideTouchable(true);
        setPopupGravity(Gravity.CENTER);
    }

    private void initListener() {
        btContinue = findViewById(R.id.bt_batter_continue);
        btContinue.setOnClickListener(v -> {
            // The countdown is released before dismissing; listeners then receive onDismiss before
            // onContinue.
            qvCountDownUtil.release();
            customDismiss();
            if (functionListener != null) {
                functionListener.onContinue();
            }
        });
    }

    private void customDismiss() {
        dismiss();
        if (functionListener != null) {
            functionListener.onDismiss(DeviceBatterTimeoutPopupWindow.this);
        }
    }

    private void showInfo(int total, int sec) {
        // Locale.ENGLISH keeps the two numbers in ASCII digits whatever the device locale; the
        // format string takes the total first and then the seconds left.
        String result = String.format(Locale.ENGLISH, context.getString(R.string.key_batter_disconnect_hint), total, sec);
        tvHint.setText(result);
    }

    public void cancel() {
        LogUtil.i("cancel");
        qvCountDownUtil.release();
        customDismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.pop_windows_batter_timeout);
    }

    public void setFunctionListener(FunctionListener functionListener) {
        this.functionListener = functionListener;
    }

    public void start(View parent) {
        // Example trace: a timeout of 10 makes the first hint read (20, 10) right after the window
        // shows. Each onCount(remain) then replaces the second number, and onComplete dismisses
        // the window and calls onTimeout.
        qvCountDownUtil.setTimeOut(10);
        qvCountDownUtil.setListener(new QvCountDownUtil.Listener() {
            @Override
            public void onComplete() {
                customDismiss();
                if (functionListener != null) {
                    functionListener.onTimeout();
                }
            }

            @Override
            public void onCount(int remain) {
                showInfo(20, remain);
            }
        });
        qvCountDownUtil.start();
        showPopupWindow(parent);
        showInfo(20, 10);
    }

    public interface FunctionListener {
        void onContinue();

        void onTimeout();

        void onDismiss(DeviceBatterTimeoutPopupWindow deviceBatterTimeoutPopupWindow);
    }
}
