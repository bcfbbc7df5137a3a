/*
 * Feedback form with a title, a body, a device spinner and a checkbox for attaching logs. At start
 * the presenter fills the spinner. On submit the presenter receives the current inputs and may
 * return an email intent, which is opened through a chooser. The isInSendingStatus flag links the
 * chooser launch, onStop and onActivityResult.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.contract.AppReportContract;
import com.taltalia.qvfun.me.model.AppReportModel;
import com.taltalia.qvfun.me.presenter.AppReportPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvlib.util.LogUtil;

import java.util.List;

public class AppReportActivity extends TitlebarBaseActivity<AppReportContract.Presenter> implements AppReportContract.View {

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_main)
    EditText etMain;
    @BindView(R.id.sp_device)
    Spinner spDevice;
    @BindView(R.id.cb_send_log)
    CheckBox cbSendLog;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.cl_background)
    ConstraintLayout clBackground;


    /**
     * Null when the placeholder row is selected or before any selection, and passed on as is to
     * sendLog.
     */
    private Device selectDevice;
    /**
     * True from the chooser launch until its result arrives; while it is true, onStop finishes the
     * activity.
     */
    private boolean isInSendingStatus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_report;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_send_log));
        // The soft keyboard is hidden when the view is first set up.
        hideSoftInput();
    }

    @Override
    public AppReportContract.Presenter createPresenter() {
        return new AppReportPresenter(new AppReportModel(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("onActivityResult: " + requestCode + " " + resultCode + " " + data);
        // Request code 0 is the one showSendEmail uses, so only the chooser's result clears the
        // flag.
        if (requestCode == 0) {
            isInSendingStatus = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // If the screen is stopped between launching the chooser and receiving its result, it
        // closes itself.
        if (isInSendingStatus) {
            finish();
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().init();
    }

    /**
     * 初始化查询到的设备列表spinner
     */
    @Override
    public void showDeviceList(List<Device> deviceList) {
        // A placeholder is put at index 0, so spinner position p maps to deviceList[p-1]. With 3
        // devices the array has 4 entries, and position 2 selects deviceList.get(1).
        String[] deviceNames = new String[deviceList.size() + 1];
        deviceNames[0] = getString(R.string.key_select_device);
        for (int i = 0; i < deviceList.size(); i++) {
            deviceNames[i + 1] = deviceList.get(i).getDeviceName();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceNames);
        spDevice.setAdapter(adapter);

        spDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder clears the selection instead of picking a device.
                if (position == 0) {
                    selectDevice = null;
                } else {
                    selectDevice = deviceList.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showSendEmail(Intent intent) {
        isInSendingStatus = true;
        startActivityForResult(Intent.createChooser(intent, getString(R.string.key_select_email_hint)), 0);
    }

    @OnClick({R.id.bt_submit, R.id.cl_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // Reads the text fields and checkbox at click time and passes the device, which
                // may be null.
                getP().sendLog(etTitle.getText().toString(), etMain.getText().toString(), selectDevice, cbSendLog.isChecked());
                break;
            case R.id.cl_background:
                // Tapping the background hides the keyboard.
                hideSoftInput();
                break;
        }
    }

}
