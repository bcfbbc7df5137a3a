/*
 * A dialog that edits a DeviceShareInfo in place: its name and three permission flags for alarm,
 * unlock and playback. Each permission tap flips the flag on the shared object and redraws its
 * check image. Save writes the name and passes the same object to the listener set by
 * setClickListener. A text watcher enables save only while the name is non-empty.
 */
package com.taltalia.qvfun.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvlib.util.LogUtil;

public class ShareDetailDialog extends Dialog {
    private Device device;
    /**
     * The constructor stores this reference, so permission taps change the caller's object even if
     * the dialog is closed without saving.
     */
    private DeviceShareInfo deviceShareInfo;
    /**
     * Used to reach the input method service when the background is tapped.
     */
    private Context context;

    private EditText etName;
    private ImageView ivPreview;
    private ImageView ivAlarm;
    private ImageView ivUnlock;
    private ImageView ivPlayback;
    private TextView tvPreview;
    private TextView tvAlarm;
    private TextView tvUnlock;
    private TextView tvPlayback;
    private Button btSave;
    private GridLayout glBackground;

    /**
     * Receives the edited share info when save is tapped.
     */
    public interface OnClickListener {
        void onSave(DeviceShareInfo deviceShareInfo);
    }

    private OnClickListener clickListener;

    public ShareDetailDialog(Context context, DeviceShareInfo shareInfo, Device device) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.deviceShareInfo = shareInfo;
        this.device = device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_detail);
        etName = findViewById(R.id.et_name);
        ivPreview = findViewById(R.id.iv_preview);
        ivAlarm = findViewById(R.id.iv_alarm);
        ivUnlock = findViewById(R.id.iv_unlock);
        ivPlayback = findViewById(R.id.iv_playback);
        tvPreview = findViewById(R.id.tv_preview);
        tvAlarm = findViewById(R.id.tv_alarm);
        tvUnlock = findViewById(R.id.tv_unlock);
        tvPlayback = findViewById(R.id.tv_playback);
        btSave = findViewById(R.id.bt_save);
        glBackground = findViewById(R.id.gl_background);
        // Listeners go in before initData. The initial setText therefore fires afterTextChanged,
        // which sets the save button's state from the starting name.
        initListener();
        initData();
    }

    private void initData() {
        etName.setText(deviceShareInfo.getName());
        // Moves the cursor to the end of the prefilled name.
        etName.setSelection(etName.getText().toString().length());
        showImageState(ivAlarm, deviceShareInfo.getPermissionAlarm());
        showImageState(ivUnlock, deviceShareInfo.getPermissionUnlock());
        showImageState(ivPlayback, deviceShareInfo.getPermissionPlayback());
    }

    private void initListener() {
        ivAlarm.setOnClickListener(view -> {
            // Flips the flag on the shared object, then redraws from the stored value so the image
            // always matches the data.
            deviceShareInfo.setPermissionAlarm(!deviceShareInfo.getPermissionAlarm());
            showImageState(ivAlarm, deviceShareInfo.getPermissionAlarm());
        });
        ivUnlock.setOnClickListener(view -> {
            deviceShareInfo.setPermissionUnlock(!deviceShareInfo.getPermissionUnlock());
            showImageState(ivUnlock, deviceShareInfo.getPermissionUnlock());
        });
        ivPlayback.setOnClickListener(view -> {
            deviceShareInfo.setPermissionPlayback(!deviceShareInfo.getPermissionPlayback());
            showImageState(ivPlayback, deviceShareInfo.getPermissionPlayback());
        });
        btSave.setOnClickListener(view -> {
            // With no listener, a save tap does nothing, and the name is not written back.
            if (clickListener != null) {
                deviceShareInfo.setName(etName.getText().toString());
                clickListener.onSave(deviceShareInfo);
            }
        });
        glBackground.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when both the service and the window are available.
            if (imm != null && getWindow() != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i("onTextChanged: " + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A length of 0 gives the cut_line colour and a disabled button, while a length of
                // 3 gives colorPrimary and an enabled button.
                int size = s.length();
                LogUtil.i("afterTextChanged: " + size);
                btSave.setBackgroundColor(getContext().getResources().getColor(size > 0 ? R.color.colorPrimary : R.color.cut_line));
                btSave.setEnabled(size > 0);
            }
        });
    }

    private void showImageState(ImageView iv, boolean isCheck) {
        // The check image is chosen from the flag: the pre drawable when it is set, the plain one
        // otherwise.
        iv.setImageResource(isCheck ? R.drawable.btn_check_small_pre : R.drawable.btn_check_small);
    }

    /**
     * The listener is read at tap time, so it can be set before or after the dialog is shown.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
