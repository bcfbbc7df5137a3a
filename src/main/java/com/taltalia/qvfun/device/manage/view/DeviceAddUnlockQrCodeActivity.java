/*
 * Screen for creating or editing an unlock QR code: a name, a use count, a validity period and a
 * channel list. The intent string is looked up through UnlockQrCodeList. A null result means
 * create mode, with defaults and presenter initData. A non-null result means edit mode, with the
 * limit controls disabled, values filled from the existing code and delete shown; OK then changes
 * only the name. Validity is picked with MyBottomLoopDialog from day, hour and minute lists, and
 * createQrCode turns the inputs into a use count and minutes, using -1 for unlimited or forever.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.adapter.DeviceAddUnlockQrCodeAdapter;
import com.taltalia.qvfun.device.manage.adapter.DeviceUnlockQrCodeAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceAddUnlockQrCodeContract;
import com.taltalia.qvfun.device.manage.model.DeviceAddUnlockQrCodeModel;
import com.taltalia.qvfun.device.manage.model.bean.AddUnlockQrCodeChannelBean;
import com.taltalia.qvfun.device.manage.presenter.DeviceAddUnlockQrCodePresenter;
import com.taltalia.qvfun.publico.entity.UnlockQrCodeList;
import com.taltalia.qvfun.publico.widget.MyBottomLoopDialog;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddUnlockQrCodeActivity extends BaseDeviceActivity<DeviceAddUnlockQrCodeContract.Presenter> implements DeviceAddUnlockQrCodeContract.View {
    @BindView(R.id.et_qr_code_name) EditText etQrCodeName;
    @BindView(R.id.ll_all_unlock) LinearLayout llAllUnlock;
    @BindView(R.id.iv_unlimited) ImageView ivUnlimited;
    @BindView(R.id.et_qr_code_limited) EditText etQrCodeUseNum;
    @BindView(R.id.iv_forever) ImageView ivForever;
    @BindView(R.id.cl_time) ConstraintLayout clTime;
    @BindView(R.id.tv_qr_code_validity_day) TextView tvDay;
    @BindView(R.id.tv_qr_code_validity_hour) TextView tvHour;
    @BindView(R.id.tv_qr_code_validity_minute) TextView tvMinute;
    @BindView(R.id.bt_delete) Button btDelete;
    @BindView(R.id.rv_channel_list) RecyclerView rvChannelList;

    /**
     * When isUnlimited or isForever is true, createQrCode sends -1 instead of the matching field
     * value.
     */
    private boolean isUnlimited;
    private boolean isForever;
    /**
     * Set by init. In edit mode bt_ok only renames; otherwise it creates a new code.
     */
    private boolean isEditMode;
    private MyBottomLoopDialog myBottomLoopDialog;
    private DeviceAddUnlockQrCodeAdapter addUnlockQrCodeAdapter;
    /**
     * This list is shared with the adapter. showData refills it in place and notifies the adapter,
     * so the adapter sees the new items.
     */
    private List<AddUnlockQrCodeChannelBean> channelBeanList = new ArrayList<>();

    /**
     * Picker entries are "0".."29" days, "0".."23" hours and "0".."59" minutes, so each picked
     * index equals its number.
     */
    private List<String> day = new ArrayList<>();
    private List<String> hour = new ArrayList<>();
    private List<String> minute = new ArrayList<>();
    private QvDeviceUnlockQrCodeInfo.QrCode qrCode;

    @Override
    public void initView(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(DeviceAddUnlockQrCodeActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvChannelList.setLayoutManager(layoutManager);
        // QR code names are capped at 20 characters.
        etQrCodeName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        myBottomLoopDialog = new MyBottomLoopDialog(DeviceAddUnlockQrCodeActivity.this);
        initListData(0, 29, day);
        initListData(0, 23, hour);
        initListData(0, 59, minute);

        myBottomLoopDialog.setData(day, hour, minute);
        // The picked entries are written into the text views, which createQrCode and the cl_time
        // case read back.
        myBottomLoopDialog.setOnClickListener((dayIndex, hourIndex, minuteIndex) -> {
            tvDay.setText(day.get(dayIndex));
            tvHour.setText(hour.get(hourIndex));
            tvMinute.setText(minute.get(minuteIndex));
        });
    }

    @OnClick({R.id.iv_unlimited, R.id.iv_forever, R.id.cl_time, R.id.bt_ok, R.id.bt_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_forever:
                isForever = !isForever;
                showForever();
                break;
            case R.id.cl_time:
                // Current texts are parsed so the dialog opens at the values shown; empty text
                // counts as 0.
                String day = tvDay.getText().toString();
                int days = day.equals("") ? 0 : Integer.parseInt(day);

                String hour = tvHour.getText().toString();
                int hours = hour.equals("") ? 0 : Integer.parseInt(hour);

                String minute = tvMinute.getText().toString();
                int minutes = minute.equals("") ? 0 : Integer.parseInt(minute);

                myBottomLoopDialog.setCurrent(days, hours, minutes);
                myBottomLoopDialog.show();
                break;
            case R.id.iv_unlimited:
                isUnlimited = !isUnlimited;
                showUnlimited();
                break;
            case R.id.bt_ok:
                // Only the trimmed length is checked; the name sent to the presenter is not
                // trimmed.
                if (etQrCodeName.getText().toString().trim().length() < 1) {
                    showMessage(R.string.key_no_name_hint);
                    return;
                }
                if (isEditMode)
                    getP().modifyUnlockQrCodeName(qrCode, etQrCodeName.getText().toString());
                else
                    createQrCode();
                break;
            case R.id.bt_delete:
                // The delete button is visible only in edit mode, where qrCode is non-null.
                getP().deleteUnlockQrCode(qrCode.getQrCodeInfo());
                break;
            default:
                break;
        }
    }

    @Override
    public DeviceAddUnlockQrCodeContract.Presenter createPresenter() {
        return new DeviceAddUnlockQrCodePresenter(new DeviceAddUnlockQrCodeModel(), this);
    }

    /**
     * times is -1 when unlimited, otherwise the field value, with empty counting as 0. time is -1
     * when forever, otherwise minutes: 1 day, 2 hours and 30 minutes gives 1440+120+30=1590.
     * Either value being 0 shows an error and nothing is sent.
     */
    private void createQrCode() {
        int times, time;
        if (isUnlimited)
            times = -1;
        else {
            String timesStr = etQrCodeUseNum.getText().toString();
            times = timesStr.equals("") ? 0 : Integer.parseInt(timesStr);
        }
        if (isForever)
            time = -1;
        else {
            String dayStr = tvDay.getText().toString();
            String hourStr = tvHour.getText().toString();
            String minuteStr = tvMinute.getText().toString();
            int days = dayStr.equals("") ? 0 : Integer.parseInt(dayStr);
            int hours = hourStr.equals("") ? 0 : Integer.parseInt(hourStr);
            int minutes = minuteStr.equals("") ? 0 : Integer.parseInt(minuteStr);
            time = days * 24 * 60 + hours * 60 + minutes;
        }
        if (times == 0 || time == 0) {
            showMessage(R.string.key_add_qr_code_input_error);
            return;
        }
        String qrCodeName = etQrCodeName.getText().toString();
        getP().createQrCode(qrCodeName, times, time, channelBeanList);
    }

    @Override
    public void processLogic() {
        super.processLogic();

        String qrCodeInfo = getIntent().getStringExtra("intent_unlock_qr_code_info");
        qrCode = UnlockQrCodeList.getQvDeviceUnlockQrCode(qrCodeInfo);
        // The adapter's second argument is true only when creating a new code.
        addUnlockQrCodeAdapter = new DeviceAddUnlockQrCodeAdapter(channelBeanList, qrCode == null);
        setTitlebar(getString(qrCode == null ? R.string.key_new_unlock_qr_code : R.string.key_modify_unlock_qr_code));
        rvChannelList.setAdapter(addUnlockQrCodeAdapter);
        // init runs after the adapter is attached, because showData notifies
        // addUnlockQrCodeAdapter.
        init();
    }

    /**
     * Both ends are inclusive: (0, 29) adds 30 entries.
     */
    private void initListData(int start, int end, List<String> list) {
        for (int i = start; i <= end; i++) {
            list.add(String.valueOf(i));
        }
    }

    private void init() {
        if (qrCode == null) {
            // Defaults are 1 use and a validity of 0, so OK is rejected until a validity above 0
            // is set or forever is switched on.
            etQrCodeUseNum.setText(String.valueOf(1));
            tvMinute.setText(String.valueOf(0));
            tvHour.setText(String.valueOf(0));
            tvDay.setText(String.valueOf(0));
            getP().initData();
            setEnable(true);
            isEditMode = false;
            etQrCodeUseNum.setInputType(InputType.TYPE_CLASS_NUMBER);
            btDelete.setVisibility(View.GONE);
        } else {
            btDelete.setVisibility(View.VISIBLE);
            getP().setData(qrCode);
            setEnable(false);

            // The use count is read back from the adapter's display text. Text equal to
            // key_unlimited means unlimited. Otherwise the part before key_times, minus one
            // character, is kept: "5 times" with key_times "times" gives index 2 and "5".
            String times = DeviceUnlockQrCodeAdapter.getUnlockQrCodeTimes(this, qrCode).toString();
            if (getString(R.string.key_unlimited).equals(times)) {
                isUnlimited = true;
                showUnlimited();
            } else {
                etQrCodeUseNum.setInputType(InputType.TYPE_NULL);
                int index = times.indexOf(getString(R.string.key_times));
                etQrCodeUseNum.setText(index == -1 ? "" : times.substring(0, index - 1));
            }
            // getTimes of -1 is treated as forever, matching the -1 that createQrCode sends.
            if (qrCode.getTimes() == -1) {
                isForever = true;
                showForever();
            } else {
                long startTime = QvDateUtil.getStringToDate(qrCode.getStartTime());
                long currentTime = System.currentTimeMillis();
                // remaining minutes, rounded up
                long time = (qrCode.getTimes() * 60 * 1000 + startTime - currentTime) / (60 * 1000) + 1;
                // Splits the minutes into units: 1590 gives day 1, hour (1590-1440)/60=2, minute
                // 30.
                int day = (int) time / 1440;
                int hour = (int) (time - day * 24 * 60) / 60;
                int minute = (int) (time - day * 24 * 60 - hour * 60);
                LogUtil.i("currenttime:" + currentTime + "startTime:" + startTime + "time:" + time + "day:" + day + "hour:" + hour + "minute:" + minute);

                // An expired code yields negative parts, e.g. -5 gives minute -5, and these are
                // shown as 0.
                tvDay.setText(String.valueOf(Math.max(day, 0)));
                tvHour.setText(String.valueOf(Math.max(hour, 0)));
                tvMinute.setText(String.valueOf(Math.max(minute, 0)));
            }
            etQrCodeName.setText(qrCode.getQrCodeName());
            // Any exception from placing the caret at the end of the name is only logged.
            try {
                etQrCodeName.setSelection(qrCode.getQrCodeName().length());
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            isEditMode = true;
        }
    }

    private void setEnable(boolean enable) {
        etQrCodeUseNum.setEnabled(enable);
        ivUnlimited.setEnabled(enable);
        ivForever.setEnabled(enable);
        tvDay.setEnabled(enable);
        tvHour.setEnabled(enable);
        tvMinute.setEnabled(enable);
        clTime.setEnabled(enable);
    }

    private void showForever() {
        // Switching forever on disables the validity picker area and the day, hour and minute
        // fields.
        ivForever.setImageResource(isForever ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
        clTime.setEnabled(!isForever);
        tvDay.setEnabled(!isForever);
        tvHour.setEnabled(!isForever);
        tvMinute.setEnabled(!isForever);
    }

    private void showUnlimited() {
        ivUnlimited.setImageResource(isUnlimited ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
        etQrCodeUseNum.setEnabled(!isUnlimited);
    }

    @Override
    public void showData(List<AddUnlockQrCodeChannelBean> list) {
        channelBeanList.clear();
        channelBeanList.addAll(list);
        addUnlockQrCodeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCreateSuccess(QvDeviceUnlockQrCodeInfo.QrCode qrCodeInfo, String qrCodeStr) {
        showMessage(R.string.key_create_success);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("intent_share_unlock_qr_code_info_qr_code", qrCodeInfo);
        // The created code is returned under "intent_share_unlock_qr_code_info_qr_code" with
        // result code RESULT_CANCELED.
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void showModifySuccess() {
        showMessage(R.string.key_modify_success);
        finish();
    }

    @Override
    public void showDeleteSuccess() {
        showMessage(R.string.key_thumbnail_delete_success);
        // After deleting, opens DeviceUnlockQrCodeActivity with the deleted code's info string,
        // then closes this screen.
        startActivity(DeviceUnlockQrCodeActivity.class, intent ->
                intent.putExtra("intent_unlock_qr_code_info", qrCode.getQrCodeInfo()));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_unlock_qr_code;
    }
}
