/*
 * Builds a drop-down menu of actions for one device. The constructor inflates the layout and adds
 * one row for each action that device allows. Each row dismisses the popup and then forwards to
 * the FunctionListener supplied through setFunctionListener. The rows are fixed when the popup is
 * built, but they read the listener only on click.
 */
package com.taltalia.qvfun.main.view.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.sdk.ShareHelper;
import com.taltalia.qvfun.publico.util.AnimationUtil;
import com.taltalia.qvfun.publico.widget.item.MyDeviceFunctionView;

import razerdp.basepopup.BasePopupWindow;

/**
 * 设备功能弹窗
 */
public class DeviceFunctionPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private Device device;
    private Context context;
    private FunctionListener functionListener;
    /**
     * Container the action rows are appended to, in the order initView adds them.
     */
    private LinearLayout background;

    public DeviceFunctionPopupWindow(Context context, Device device) {
        super(context);
        this.context = context;
        // The content view is set first, so findViewById works here before initView adds rows.
        setContentView(createPopupById(R.layout.pop_windows_device_function));
        background = (LinearLayout) findViewById(R.id.ll_background);
        initView(device);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        setShowAnimation(AnimationUtil.In.TranslateFromTop());
        setDismissAnimation(AnimationUtil.Out.TranslateFromTop());
    }

    /**
     * A row click dismisses the popup first and then calls the given listener with the tapped
     * view.
     */
    private void addView(int name, int icon, View.OnClickListener listener) {
        MyDeviceFunctionView view = new MyDeviceFunctionView(context);
        view.setIcon(icon);
        view.setName(name);
        view.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
        background.addView(view);
    }

    /**
     * The settings row is always added; share is added only when ShareHelper.isCanShare allows it,
     * and arrange only for multi-channel devices, so a single-channel device that cannot be shared
     * gets one row.
     */
    private void initView(final Device device) {
        addView(R.string.key_setting, R.drawable.selector_btn_main_setting, v -> functionListener.onSetting(device));
        if(ShareHelper.isCanShare(device)) {
            addView(R.string.key_my_share, R.drawable.selector_btn_main_share, v -> functionListener.onShare(device));
        }
        if (device.isHaveMultiChannel()) {
            addView(R.string.key_arrange, R.drawable.selector_btn_main_arrange, v -> functionListener.onArrange(device));
        }

    }

    /**
     * Any view that has this window registered as its click listener just closes the popup.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }

    public void setFunctionListener(FunctionListener functionListener) {
        this.functionListener = functionListener;
    }

    /**
     * Callbacks for the row actions, each given the device the popup was built for.
     */
    public interface FunctionListener {
        /**
         * 共享
         */
        void onShare(Device device);

        /**
         * 设置
         */
        void onSetting(Device device);

        void onArrange(Device device);
    }
}
